/*
 * Checks the Home and Settings buttons and the saved settings for music, click sound and language.
 * Each test starts from a fresh launch to Home and shares the Parameters singleton. Each saved
 * choice is read back from its preferences under the keys music, sound and lang. Afterwards the
 * settings are set back to music on, sound on and English so that saved values do not leak between
 * tests.
 */
package com.pelmeza.animal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Switch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Parameters parameters;
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() {
        App.reset();
        home = App.launch();
        parameters = Parameters.getInstance();
    }

    @After
    public void restoreSettings() {
        // Settings persist in shared preferences, so every test ends with the defaults restored
        // whatever it changed.
        parameters.setMusic(true);
        parameters.setSound(true);
        parameters.setLanguage("en");
    }

    /** Runs the tap and tells whether it played the click sound. */
    private boolean clicks(Runnable tap) throws Exception {
        // The click sound is a private field, read by reflection.
        Field field = Parameters.class.getDeclaredField("sound");
        field.setAccessible(true);
        MediaPlayer click = (MediaPlayer) field.get(parameters);
        // A click still playing from an earlier tap is paused, so the result reflects only this
        // tap.
        if (click.isPlaying()) {
            click.pause();
        }
        tap.run();
        return click.isPlaying();
    }

    private ActivityController<SettingsActivity> openSettings() {
        home.get().findViewById(R.id.settings_button_home).performClick();
        return App.follow(home);
    }

    @Test
    public void homeOpensSettingsWithAClick() throws Exception {
        assertTrue(clicks(() -> home.get().findViewById(R.id.settings_button_home).performClick()));
        App.assertStarted(SettingsActivity.class, home.get());
    }

    @Test
    public void homeOpensAboutAndItsBackButtonLeaves() throws Exception {
        assertTrue(clicks(() -> home.get().findViewById(R.id.about_button_home).performClick()));
        AboutActivity about = App.<AboutActivity>follow(home).get();
        about.findViewById(R.id.backToHomeABout).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void rateOpensTheStoreAppOrElseItsPage() {
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.pelmeza.animal"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // The browser is registered for both the store link and the web page, so either intent
        // resolves to an activity.
        shadowOf(home.get().getPackageManager()).addResolveInfoForIntent(web, browser);
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.pelmeza.animal"));
        shadowOf(home.get().getPackageManager()).addResolveInfoForIntent(market, browser);
        // With activity checking on, starting an intent that no activity resolves fails, which
        // lets the screen fall back.
        shadowOf(home.get().getApplication()).checkActivities(true);
        home.get().findViewById(R.id.rate).performClick();
        // While the store intent resolves, rate opens it rather than the web page.
        assertEquals(market.getData(), shadowOf(home.get()).getNextStartedActivity().getData());

        // Once the store intent no longer resolves, the Settings rate button must open the web
        // page instead.
        shadowOf(home.get().getPackageManager()).removeResolveInfosForIntent(market, "browser");
        SettingsActivity settings = openSettings().get();
        settings.findViewById(R.id.rate).performClick();
        assertEquals(web.getData(), shadowOf(settings).getNextStartedActivity().getData());
    }

    @Test
    public void musicSwitchIsSavedAndStartsOrStopsTheMusic() {
        Switch music = openSettings().get().findViewById(R.id.musicSwitch);
        // The switch starts checked because setUp's launch left music on.
        assertTrue(music.isChecked());
        music.performClick();
        // Switching off saves false under music and stops the music; switching on saves true and
        // starts it again.
        assertFalse(parameters.sharedPreferences.getBoolean("music", true));
        assertFalse(parameters.isMusicPlaying());
        music.performClick();
        assertTrue(parameters.sharedPreferences.getBoolean("music", false));
        assertTrue(parameters.isMusicPlaying());
    }

    @Test
    public void soundSwitchIsSavedAndClicksOnlyWhileOn() throws Exception {
        SettingsActivity settings = openSettings().get();
        Switch sound = settings.findViewById(R.id.soundSwitch);
        Button back = settings.findViewById(R.id.backToHome);
        sound.performClick();
        // With sound off the back button plays no click; once it is switched back on, the same tap
        // does.
        assertFalse(parameters.sharedPreferences.getBoolean("sound", true));
        assertFalse(clicks(back::performClick));
        sound.performClick();
        assertTrue(parameters.sharedPreferences.getBoolean("sound", false));
        assertTrue(clicks(back::performClick));
    }

    @Test
    public void germanIsSavedAndShownOnTheNextScreens() {
        ActivityController<SettingsActivity> settings = openSettings();
        RadioGroup languages = settings.get().findViewById(R.id.radiogroupLang);
        // English is the checked language until another one is chosen.
        assertEquals(R.id.uk, languages.getCheckedRadioButtonId());
        settings.get().findViewById(R.id.germany).performClick();
        assertEquals("de", parameters.sharedPreferences.getString("lang", "en"));
        settings.get().findViewById(R.id.backToHome).performClick();
        HomeActivity german = App.<HomeActivity>follow(settings).get();
        // The next Home shows the settings button in German, so the new choice is applied before
        // that screen is built.
        assertEquals("Einstellungen", ((Button) german.findViewById(R.id.settings_button_home)).getText().toString());
    }

    @Test
    public void savedLanguageIsAppliedAtLaunchAndShownInSettings() {
        // German is saved before a second launch, which must apply it at start-up.
        parameters.setLanguage("de");
        home = App.launch();
        assertEquals("Einstellungen", ((Button) home.get().findViewById(R.id.settings_button_home)).getText().toString());
        RadioGroup languages = openSettings().get().findViewById(R.id.radiogroupLang);
        // Settings opens with the saved language's button checked.
        assertEquals(R.id.germany, languages.getCheckedRadioButtonId());
    }

    @Test
    public void backButtonAndBackKeyOpenHome() {
        ActivityController<SettingsActivity> settings = openSettings();
        settings.get().findViewById(R.id.backToHome).performClick();
        App.assertStarted(HomeActivity.class, settings.get());
        assertTrue(settings.get().isFinishing());

        settings = openSettings();
        // The back key behaves like the back button: it starts Home and finishes Settings.
        settings.get().onBackPressed();
        App.assertStarted(HomeActivity.class, settings.get());
        assertTrue(settings.get().isFinishing());
    }

    @Test
    public void musicPlaysOnlyWhileTheAppIsSeenAndSwitchedOn() {
        assertTrue(parameters.isMusicPlaying());
        home.pause().stop();
        // Stopping the only started screen brings the count to zero and stops the music;
        // restarting it plays again.
        assertEquals(0, SplashscreenActivity.sessionDepth);
        assertFalse(parameters.isMusicPlaying());
        home.restart().resume();
        assertTrue(parameters.isMusicPlaying());

        ActivityController<SettingsActivity> settings = openSettings();
        ((Switch) settings.get().findViewById(R.id.musicSwitch)).performClick();
        settings.get().findViewById(R.id.backToHome).performClick();
        home = App.follow(settings);
        home.pause().stop();
        assertEquals(0, SplashscreenActivity.sessionDepth);
        home.restart().resume();
        // After the switch is turned off, restarting Home counts one screen again but must not
        // start the music.
        assertEquals(1, SplashscreenActivity.sessionDepth);
        assertFalse(parameters.isMusicPlaying());
    }
}
