/*
 * Shows the screen that leads into the quiz. On creation it calls beginQuiz() on the shared
 * QuizResult and preloads an interstitial ad. Its start button opens QuizActivity and closes this
 * screen, while its back button only closes it. Both buttons play the click sound from Parameters
 * when sound is on. Like the other screens, it keeps SplashscreenActivity.sessionDepth in step so
 * background music follows whether any screen is visible.
 */
package com.pelmeza.animal;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.transition.Fade;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class GenderActivity extends AppCompatActivity {
    private Button startButton;
    private Parameters param = Parameters.getInstance();
    private InterstitialAd mInterstitialAd;
    private ActivityOptions activityOptions;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView(), since it requests a window feature.
        activityAnimation();
        setContentView(R.layout.activity_gender);

        //Update QuizResult
        QuizResult.getInstance().beginQuiz();

        //layout
        ConstraintLayout layout = findViewById(R.id.genderConstraint);
        startButton = findViewById(R.id.gender_start_button_genderActivity);
        Button backButton = findViewById(R.id.backToHomeABout);
        // The SDK is initialised and the first ad requested here, so one can be loaded by the time
        // the start button is pressed.
        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");
        mInterstitialAd = new InterstitialAd(GenderActivity.this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");//ins ad
        AdRequest adWelcome = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adWelcome);
        layout.animate().alpha(1).setDuration(500);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (param.isSoundOn())
                    param.startSound();
                Intent quizIntent = new Intent(getApplicationContext(), QuizActivity.class);

                // finish() takes this screen off the back stack, so leaving the quiz does not come
                // back here.
                startActivity(quizIntent);
                finish();
                mInterstitialAd.show();
                // Requests a fresh ad once the current one is shown, since an interstitial is
                // shown once per load.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (param.isSoundOn())
                    param.startSound();

                // When opened from HomeActivity, which stays on the back stack, closing this
                // screen returns there.
                finish();
            }
        });
    }

    private void activityAnimation() {
        //Activity transition animation
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setEnterTransition(new Fade());
            getWindow().setExitTransition(new Fade());
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activityOptions = ActivityOptions
                    .makeSceneTransitionAnimation(GenderActivity.this);
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        SplashscreenActivity.sessionDepth++;
        if (SplashscreenActivity.sessionDepth == 1 && param.isMusicOn()) {
            param.startMusic();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The guard keeps the shared count from dropping below zero.
        if (SplashscreenActivity.sessionDepth > 0){
            SplashscreenActivity.sessionDepth--;
        }
        if (SplashscreenActivity.sessionDepth == 0 && param.isMusicPlaying()){
            param.stopMusic();
        }
    }
}
