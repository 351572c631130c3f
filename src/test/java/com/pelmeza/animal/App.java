package com.pelmeza.animal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * Drives the app under Robolectric the way a user does: the launcher first, then each screen that
 * the previous one starts, with Android's order of pause, start and stop.
 */
final class App {
    private App() {
    }

    /** A fresh process: the host's player knows the sound files, and no screen is started. */
    static void reset() {
        // A long clip: the host's fake player multiplies its events on every loop of a looping
        // clip.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        SplashscreenActivity.sessionDepth = 0;
    }

    static ActivityController<HomeActivity> launch() {
        return follow(Robolectric.buildActivity(SplashscreenActivity.class).setup());
    }

    /** Opens the screen that the given one has just started. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> follow(ActivityController<? extends Activity> from) {
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        Class<T> screen;
        try {
            screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        from.pause();
        ActivityController<T> to = Robolectric.buildActivity(screen, intent).setup();
        from.stop();
        if (from.get().isFinishing()) {
            from.destroy();
        }
        idle(0);
        return to;
    }

    static void assertStarted(Class<?> screen, Activity from) {
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
