/*
 * Shows a static about screen that fades in, plays the shared click sound from its back button and
 * closes itself. Like the other screens, it raises the shared SplashscreenActivity.sessionDepth
 * counter in onStart() and lowers it in onStop(). Parameters uses that count so music starts when
 * the app's first screen becomes visible and stops once none is.
 */
package com.pelmeza.animal;

import android.app.ActivityOptions;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.transition.Fade;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class AboutActivity extends AppCompatActivity {
    Parameters param = Parameters.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Activity transition animation
        activityAnimation();
        // Comes after activityAnimation(), because window features such as content transitions
        // must be requested before the content view is set.
        setContentView(R.layout.activity_about);
        final Button backButton = findViewById(R.id.backToHomeABout);
        final ConstraintLayout layout = findViewById(R.id.constraintAbout);
        // Fades the whole layout to full opacity over two seconds.
        layout.animate().alpha(1f).setDuration(2000);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (param.isSoundOn()){param.startSound();}
                finish();
            }
        });
    }

    private void activityAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setEnterTransition(new Fade());
            getWindow().setExitTransition(new Fade());
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions.makeSceneTransitionAnimation(AboutActivity.this);
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Going from one screen to another, the new screen's onStart() runs before the old
        // screen's onStop(). The count therefore goes 1, 2, 1 and reaches 1 from 0 only when the
        // app comes back into view.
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
        if (SplashscreenActivity.sessionDepth == 0 && param.isMusicPlaying()){
            param.stopMusic();
        }
    }
}
