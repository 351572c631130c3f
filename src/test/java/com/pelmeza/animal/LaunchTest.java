/*
 * Launches the app from its launcher and checks the Home screen it lands on: the logo and four
 * buttons fully shown, music playing and one screen counted.
 */
package com.pelmeza.animal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void setUp() {
        App.reset();
    }

    @Test
    public void launcherOpensHomeWithItsButtonsAndMusic() {
        HomeActivity home = App.launch().get();
        // Two seconds of main-looper time pass first, so the alpha checks see the views only after
        // what Home schedules in that time has run.
        App.idle(2000);
        assertEquals(1f, home.findViewById(R.id.logo_imageView_home).getAlpha(), 0.01f);
        for (int id : new int[] {R.id.start_button_home, R.id.settings_button_home, R.id.about_button_home, R.id.rate}) {
            assertEquals(1f, home.findViewById(id).getAlpha(), 0.01f);
        }
        assertTrue(Parameters.getInstance().isMusicPlaying());
        // Follow stops the launcher only after Home has started, so the launcher's decrement
        // leaves Home as the one counted screen.
        assertEquals(1, SplashscreenActivity.sessionDepth);
    }
}
