package com.pelmeza.animal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher. It holds the application context that Parameters and QuizResult read, applies the
 * saved language and hands over to HomeActivity.
 */
public class SplashscreenActivity extends AppCompatActivity {
    public static Context context;
    // Started screens of the app; music plays while it is above zero.
    public static int sessionDepth = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before Parameters is first used, since its constructor reads it.
        context = getApplicationContext();

        // The saved language is applied the way SettingsActivity applies a new choice.
        SettingsActivity.changeResourceLanguage(getBaseContext(), Parameters.getInstance().getLanguage());
    }

    @Override
    protected void onStart() {
        super.onStart();
        sessionDepth++;
        if (sessionDepth == 1 && Parameters.getInstance().isMusicOn()) {
            Parameters.getInstance().startMusic();
        }
    }

    /**
     * Home is opened once this screen is shown, so Home starts while this one still counts in
     * sessionDepth and the music that onStart began keeps playing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (sessionDepth > 0) {
            sessionDepth--;
        }
        if (sessionDepth == 0 && Parameters.getInstance().isMusicPlaying()) {
            Parameters.getInstance().stopMusic();
        }
    }
}
