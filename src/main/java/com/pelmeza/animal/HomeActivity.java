/*
 * Runs the main menu. It starts background music if enabled, then pulses and fades in the logo,
 * and after that fades in four buttons. The buttons open GenderActivity, SettingsActivity,
 * AboutActivity or the app's store page. Each in-app navigation plays the click sound when sound
 * is on and, from Lollipop on, passes the scene transition options built in activityAnimation().
 * HomeActivity stays on the back stack beneath the screens it opens. onStart() and onStop() share
 * sessionDepth with the other screens to start and stop music.
 */
package com.pelmeza.animal;

import android.animation.Animator;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.transition.Fade;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

public class HomeActivity extends AppCompatActivity {
    private ImageView logoImageview;
    private Button startButton;
    private Button settingsButton;
    private Parameters param = Parameters.getInstance();
    private ActivityOptions activityOptions;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Activity transition animation
        activityAnimation();
        setContentView(R.layout.activity_home);

        //play music
        if (param.isMusicOn() && !param.isMusicPlaying())
            param.startMusic();

        //Hooks
        logoImageview = findViewById(R.id.logo_imageView_home);
        startButton = findViewById(R.id.start_button_home);
        settingsButton = findViewById(R.id.settings_button_home);
        final Button rate = findViewById(R.id.rate);
        final Button about = findViewById(R.id.about_button_home);

        //Star animation
        Animation myanim = AnimationUtils.loadAnimation(this,R.anim.heartbeat);
        logoImageview.startAnimation(myanim);
        // The four buttons wait for this one-second logo fade to end, through onAnimationEnd(),
        // before fading in over half a second each.
        logoImageview.animate().alpha(1).setDuration(1000).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startButton.animate().alpha(1).setDuration(500);
                settingsButton.animate().alpha(1).setDuration(500);
                rate.animate().alpha(1).setDuration(500);
                about.animate().alpha(1).setDuration(500);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (param.isSoundOn())
                    param.startSound();

                Intent myIntent = new Intent(getApplicationContext(), SettingsActivity.class);

                // activityOptions is set only under this same version check, so toBundle() is
                // never reached while it is null.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(myIntent, activityOptions.toBundle());
                } else {
                    startActivity(myIntent);
                }
            }
        });

        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (param.isSoundOn())
                    param.startSound();

                Intent myIntent = new Intent(getApplicationContext(), AboutActivity.class);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(myIntent, activityOptions.toBundle());
                } else {
                    startActivity(myIntent);
                }
            }
        });

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateApp();
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (param.isSoundOn())
                    param.startSound();
                Intent myIntent = new Intent(getApplicationContext(), GenderActivity.class);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(myIntent, activityOptions.toBundle());
                } else {
                    startActivity(myIntent);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A count of 1 means this is the only started screen, which happens when the app opens or
        // returns from the background. Parameters.startMusic() stops and releases any current
        // player first, so a start that follows the one in onCreate() restarts the track rather
        // than playing it twice.
        SplashscreenActivity.sessionDepth++;
        if (SplashscreenActivity.sessionDepth == 1 && param.isMusicOn()) {
            param.startMusic();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (SplashscreenActivity.sessionDepth > 0){
            SplashscreenActivity.sessionDepth--;
        }
        // Zero means no screen of the app is visible. isMusicPlaying() also returns false for a
        // player that is already released.
        if (SplashscreenActivity.sessionDepth == 0 && param.isMusicPlaying()){
            param.stopMusic();
        }
    }

    private void activityAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setEnterTransition(new Fade());
            getWindow().setExitTransition(new Fade());
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activityOptions = ActivityOptions
                    .makeSceneTransitionAnimation(HomeActivity.this);
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
    /**
     * Opens this package's page in a store app. If nothing handles market: links, startActivity()
     * throws ActivityNotFoundException and the same page opens through the web URL instead.
     */
    public void rateApp()
    {
        try
        {
            Intent rateIntent = rateIntentForUrl("market://details");
            startActivity(rateIntent);
        }
        catch (ActivityNotFoundException e)
        {
            Intent rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details");
            startActivity(rateIntent);
        }
    }

    private Intent rateIntentForUrl(String url)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        // NO_HISTORY keeps the store page off the back stack once the user leaves it. NEW_DOCUMENT
        // together with MULTIPLE_TASK opens the page in a task of its own.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        intent.addFlags(flags);
        return intent;
    }
}
