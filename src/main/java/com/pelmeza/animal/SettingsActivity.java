/*
 * Lets the user turn music and click sounds on or off, choose English or German, rate the app, or
 * go back home. The switches and radio buttons are filled from the Parameters singleton, and each
 * later change is written straight back to it. Music starts or stops at once, and a language
 * change also updates the base context's resources through changeResourceLanguage. onStart and
 * onStop share the static SplashscreenActivity.sessionDepth counter with the other screens, so
 * music plays only while the app is visible.
 */
package com.pelmeza.animal;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.transition.Fade;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import java.util.Locale;

public class SettingsActivity extends AppCompatActivity {

    private Parameters parameters = Parameters.getInstance();
    private Switch musicSwitch;
    private Switch soundSwitch;
    private ActivityOptions activityOptions;
    private RadioGroup radiogroupLang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityAnimation();
        setContentView(R.layout.activity_settings);
        musicSwitch=findViewById(R.id.musicSwitch);
        soundSwitch=findViewById(R.id.soundSwitch);
        radiogroupLang=findViewById(R.id.radiogroupLang);
        Button backToHomeButton=findViewById(R.id.backToHome);
        Button rateButton=findViewById(R.id.rate);

        ConstraintLayout constraintLayout= findViewById(R.id.constraintSettings);
        constraintLayout.animate().alpha(1f).setDuration(500);

        // The saved states are applied before the listeners below are attached, so restoring them
        // fires no callbacks and does not restart music or rewrite the language.
        musicSwitch.setChecked(parameters.isMusicOn());
        soundSwitch.setChecked(parameters.isSoundOn());
        // Any language other than "en" selects the German button. getLanguage must not return null
        // here, or equals throws.
        if(parameters.getLanguage().equals("en")) {
            radiogroupLang.check(R.id.uk);
        }
        else{
            radiogroupLang.check(R.id.germany);
        }

        backToHomeButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (parameters.isSoundOn()) {
                    parameters.startSound();
                }
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateApp();
            }
        });

        musicSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                // Stores the choice, then starts or stops playback at once, without waiting for
                // another screen to start.
                parameters.setMusic(isChecked);
                if (isChecked) {
                    parameters.startMusic();
                }else {
                    parameters.stopMusic();
                }
            }
        });

        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                // Only the flag changes; other screens read isSoundOn before each click sound.
                parameters.setSound(isChecked);
            }
        });

        radiogroupLang.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String langString;
                // Any checked button other than R.id.germany counts as English.
                if(checkedId == R.id.germany){
                    parameters.setLanguage("de");
                    langString = "de";
                }else{
                    parameters.setLanguage("en");
                    langString = "en";
                }
                // Only the base context's resources are updated, so views that are already
                // inflated keep their text until they are created again.
                changeResourceLanguage(getBaseContext(), langString );
            }
        });
    }

    /**
     * Sets the JVM default locale and pushes a new Configuration carrying that locale into the
     * context's resources, keeping the current display metrics. For example, "de" becomes new
     * Locale("de").
     */
    static void changeResourceLanguage(Context context, String langString ) {
        Locale locale = new Locale(langString);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        context.getResources().updateConfiguration(configuration,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        startActivity(intent);
        finish();
    }

    private void activityAnimation(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setEnterTransition(new Fade());
            getWindow().setExitTransition(new Fade());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activityOptions = ActivityOptions.makeSceneTransitionAnimation(this);

        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SplashscreenActivity.sessionDepth++;
        if(SplashscreenActivity.sessionDepth == 1 && parameters.isMusicOn()){
            parameters.startMusic();
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        if(SplashscreenActivity.sessionDepth > 0){
            SplashscreenActivity.sessionDepth--;
        }
        // Music stops only when it is actually playing and no screen of the app is started.
        if(SplashscreenActivity.sessionDepth == 0 && parameters.isMusicPlaying()){
            parameters.stopMusic();
        }
    }
    /**
     * Opens this package's store page through the market: scheme. When no installed app handles
     * that scheme, the ActivityNotFoundException switches to the web URL.
     */
    public void rateApp(){
        try {
            Intent rateIntent = rateIntentForUrl("market://details");
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Intent rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details");
            startActivity(rateIntent);
        }
    }

    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        // NO_HISTORY keeps the store page off the back stack once the user leaves it, and
        // NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        intent.addFlags(flags);
        return intent;
    }
}
