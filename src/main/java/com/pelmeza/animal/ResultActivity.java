/*
 * Shows the quiz outcome. On creation it reads the animal index from the QuizResult singleton,
 * fills the title, description and picture through setResultData, and reveals them in a timed fade
 * sequence. The share button draws the whole window into a PNG in the external cache and hands it
 * to a send chooser through a FileProvider URI. The reset button acts only once a rewarded video
 * has loaded; closing that video starts GenderActivity. The ad callbacks and the onStart/onStop
 * pair pause and resume music through the shared Parameters singleton and the static
 * SplashscreenActivity.sessionDepth counter.
 */
package com.pelmeza.animal;

import android.animation.Animator;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.transition.Fade;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The activity registers itself in onCreate as the listener for its own rewarded video, so the ad
 * callbacks further down drive what happens after reset is tapped.
 */
public class ResultActivity extends AppCompatActivity implements RewardedVideoAdListener {

    private Button shareButton,resetButton;
    private TextView animalText, animalContentText;
    private ImageView animalPreview;
    /**
     * Settings singleton shared with the other screens; it supplies the music and click-sound
     * calls and the on/off flags checked before each one.
     */
    private Parameters parameters =Parameters.getInstance();
    private ActivityOptions activityOptions;
    /**
     * Obtained in onCreate, loaded again after each failure or completed video, shown by the reset
     * button, and released in onDestroy.
     */
    private RewardedVideoAd mRewardedVideoAd;

    @Override
    protected void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because requesting a window feature after the content
        // has been set throws an AndroidRuntimeException.
        activityAnimation();
        setContentView(R.layout.activity_result);
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);

        // Loading starts at once so that a video may be ready by the time the reveal sequence ends
        // and the reset button becomes visible.
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());

        QuizResult quizResult = QuizResult.getInstance();

        ConstraintLayout constraintLayout= findViewById(R.id.constraintResult);
        constraintLayout.animate().alpha(1f).setDuration(1000);

        animalText = findViewById(R.id.animalNameText);
        animalContentText = findViewById(R.id.animalContentText);
        animalPreview = findViewById(R.id.animalImageview);
        resetButton = findViewById(R.id.resetButton);
        shareButton = findViewById(R.id.shareButton);

        // The heartbeat2 view animation runs on the picture independently of the alpha animations
        // set up further down.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.heartbeat2);
        animalPreview.startAnimation(animation);


        // The views must already be looked up here, because setResultData writes into all three.
        setResultData(quizResult.getAnimalId());

        resetButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Taps made before a video has loaded do nothing. The screen moves on only when
                // the video is closed, in onRewardedVideoAdClosed, and not at the tap itself.
                if (mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.show();
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click sound plays only while the user has sounds enabled in settings.
                if(parameters.isSoundOn()) {
                    parameters.startSound();
                }
                // Capturing the decor view's root takes in every visible view of the window, not
                // just the picture, so the shared image matches the screen at the moment of the
                // tap.
                Bitmap bitmap= getBitmapFromView(getWindow().getDecorView().getRootView());
                OnClickShare(bitmap);
            }
        });

        // Staged reveal. The picture fades in over 1000 ms, is held for another 1000 ms by the
        // Handler delay, and then dims to 0.3 over 1000 ms. Only after that do the two texts and
        // both buttons fade in over a further 1000 ms, so they are fully opaque about four seconds
        // after onCreate.
        animalPreview.animate().alpha(1f).setDuration(1000).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The Handler is created on the main thread, which binds it to the main Looper, so
                // the delayed Runnable starts its animation on the UI thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        animalPreview.animate().alpha(0.3f).setDuration(1000).setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                    // The texts and buttons start fading in only from this nested
                                    // end callback, which runs once the picture has dimmed.
                                    animalText.animate().alpha(1f).setDuration(1000);
                                    animalContentText.animate().alpha(1f).setDuration(1000);

                                    shareButton.animate().alpha(1f).setDuration(1000);
                                    resetButton.animate().alpha(1f).setDuration(1000);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                    }
                }, 1000);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


    }

    /**
     * Writes the bitmap as a PNG under a fixed name in the external cache directory, so each share
     * overwrites the previous image. It then sends the file to a chooser through a content URI
     * with read permission granted to the receiving app. Any exception on the way is printed and
     * nothing is shared.
     */
    public void OnClickShare(Bitmap bitmap){
        try {
            File file =new File(getExternalCacheDir(), "What is you SPIRIT ANIMAL" + ".png");
            FileOutputStream fOut = new FileOutputStream(file);
            try {
                // The quality argument has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
            } finally {
                fOut.close();
            }
            file.setReadable(true, false);
            final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The authority is the package name plus ".provider". It has to match a FileProvider
            // declared for this app, or getUriForFile throws and the outer catch ends the share.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/png");
            // Wrapping the intent in a chooser makes the system show the app picker each time
            // instead of using a remembered default.
            startActivity(Intent.createChooser(intent, "Share image via"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the quiz index to a title, a description and an image. Each id from 0 to 24 uses the
     * same position in the animals string array, joined to the prefix string with a space, plus
     * its own description string and drawable. For example, id 3 gives prefix + " " +
     * animalName[3], R.string.Shark and R.drawable.animal_shark. The animals array must hold at
     * least 25 entries, or a valid id throws ArrayIndexOutOfBoundsException.
     */
    private void setResultData(int id){
        Resources res = getResources();
        String[] animalName= res.getStringArray(R.array.animals);
        String prefix =res.getString(R.string.prefix);

        // The array index always equals the case label, so a new animal needs an array entry, a
        // description string, a drawable and a new case.
        switch (id) {
            case 0:
                animalText.setText(prefix + " " + animalName[0]);
                animalContentText.setText(R.string.Lion);
                animalPreview.setImageDrawable(res.getDrawable(R.drawable.animal_lion));
                break;
            case 1:
                animalText.setText(prefix + " " + animalName[1]);
                animalContentText.setText(R.string.Wolve);
                animalPreview.setImageDrawable(res.getDrawable(R.drawable.animal_wolf));
                break;
            case 2:
                animalText.setText(prefix + " " + animalName[2]);
                animalContentText.setText(R.string.Eagle);
                animalPreview.setImageDrawable(res.getDrawable(R.drawable.animal_eagle));
                break;
            case 3:
                animalText.setText(prefix + " " + animalName[3]);
                animalContentText.setText(R.string.Shark);
                animalPreview.setImageDrawable(res.getDrawable(R.drawable.animal_shark));
                break;
            case 4:
                animalText.setText(prefix + " " + animalName[4]);
                animalContentText.setText(R.string.Rat);
                animalPreview.setImageDrawable(res.getDrawable(R.drawable.animal_rat));
                break;
            case 5:
                animalText.setText(prefix + " " + animalName[5]);
                animalContentText.setText(R.string.Meerkat);
                animalPreview.setImageDrawable(res.getDrawable(R.drawable.animal_meerkat));
                break;
            case 6:
                animalText.setText(prefix + " " + animalName[6]);
                animalContentText.setText(R.string.Rabbit);
                animalPreview.setImageDrawable(res.getDrawable(R.drawable.animal_rabbit));
                break;
            case 7:
                animalText.setText(prefix + " " + animalName[7]);
                animalContentText.setText(R.string.Penguin);
                animalPreview.setImageDrawable(res.getDrawable(R.drawable.animal_penguin));
                break;
            case 8:
                animalText.setText(prefix + " " + animalName[8]);
                animalContentText.setText(R.string.Racoon);
                animalPreview.setImageDrawable(res.getDrawable(R.drawable.animal_raccoon));
                break;
            case 9:
                animalText.setText(prefix + " " + animalName[9]);
                animalContentText.setText(R.string.Crow);
                animalPreview.setImageDrawable(res.getDrawable(R.drawable.animal_crow));
                break;
            case 10:
                animalText.setText(prefix + " " + animalName[10]);
                animalContentText.setText(R.string.Dog);
                animalPreview.setImageDrawable(res.getDrawable(R.drawable.animal_dog));
                break;
            case 11:
                animalText.setText(prefix + " " + animalName[11]);
                animalContentText.setText(R.string.Elephant);
                animalPreview.setImageDrawable(res.getDrawable(R.drawable.animal_elephant));
                break;
            case 12:
                animalText.setText(prefix + " " + animalName[12]);
                animalContentText.setText(R.string.Deer);
                animalPreview.setImageDrawable(res.getDrawable(R.drawable.animal_deer));
                break;
            case 13:
                animalText.setText(prefix + " " + animalName[13]);
                animalContentText.setText(R.string.Sea_Horse);
                animalPreview.setImageDrawable(res.getDrawable(R.drawable.animal_seahorse));
                break;
            case 14:
                animalText.setText(prefix + " " + animalName[14]);
                animalContentText.setText(R.string.Swan);
                animalPreview.setImageDrawable(res.getDrawable(R.drawable.animal_swan));
                break;
            case 15:
                animalText.setText(prefix + " " + animalName[15]);
                animalContentText.setText(R.string.Sloth);
                animalPreview.setImageDrawable(res.getDrawable(R.drawable.animal_sloth));
                break;
            case 16:
                animalText.setText(prefix + " " + animalName[16]);
                animalContentText.setText(R.string.Pig);
                animalPreview.setImageDrawable(res.getDrawable(R.drawable.animal_pig));
                break;
            case 17:
                animalText.setText(prefix + " " + animalName[17]);
                animalContentText.setText(R.string.Whale);
                animalPreview.setImageDrawable(res.getDrawable(R.drawable.animal_whale));
                break;
            case 18:
                animalText.setText(prefix + " " + animalName[18]);
                animalContentText.setText(R.string.Nilpferd);
                animalPreview.setImageDrawable(res.getDrawable(R.drawable.animal_hippopotamus));
                break;
            case 19:
                animalText.setText(prefix + " " + animalName[19]);
                animalContentText.setText(R.string.Dove);
                animalPreview.setImageDrawable(res.getDrawable(R.drawable.animal_dove));
                break;
            case 20:
                animalText.setText(prefix + " " + animalName[20]);
                animalContentText.setText(R.string.Seagull);
                animalPreview.setImageDrawable(res.getDrawable(R.drawable.animal_seagull));
                break;
            case 21:
                animalText.setText(prefix + " " + animalName[21]);
                animalContentText.setText(R.string.Snake);
                animalPreview.setImageDrawable(res.getDrawable(R.drawable.animal_snake));
                break;
            case 22:
                animalText.setText(prefix + " " + animalName[22]);
                animalContentText.setText(R.string.Cat);
                animalPreview.setImageDrawable(res.getDrawable(R.drawable.animal_cat));
                break;
            case 23:
                animalText.setText(prefix + " " + animalName[23]);
                animalContentText.setText(R.string.Dolphin);
                animalPreview.setImageDrawable(res.getDrawable(R.drawable.animal_dolphin));
                break;
            case 24:
                animalText.setText(prefix + " " + animalName[24]);
                animalContentText.setText(R.string.Fox);
                animalPreview.setImageDrawable(res.getDrawable(R.drawable.animal_fox));
                break;

            // Any other id, negative ones included, sets both texts to the Default string and
            // leaves the image view as the layout defines it.
            default:
                animalText.setText(R.string.Default);
                animalContentText.setText(R.string.Default);
                break;
        }

    }


    /**
     * Allocates an ARGB_8888 bitmap the size of the view, paints the view's background (or white
     * when it has none) and then the view itself on top. The view must already be laid out,
     * because a width or height of 0 makes createBitmap throw IllegalArgumentException. Memory is
     * width × height × 4 bytes; a 1080×1920 window needs 8,294,400 bytes, about 8.3 MB.
     */
    private Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * On API 21 and newer, requests content transitions, sets fade enter and exit transitions and
     * builds scene-transition options. Because it calls requestFeature, onCreate has to call it
     * before setContentView.
     */
    private void activityAnimation(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setEnterTransition(new Fade());
            getWindow().setExitTransition(new Fade());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activityOptions = ActivityOptions.makeSceneTransitionAnimation(this);

        }

        // Applied on every API level, outside the version checks; the flag hides the status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {
        // Background music pauses while the video plays; onRewardedVideoAdClosed starts it again.
        if(parameters.isMusicOn()){
            parameters.stopMusic();
        }
    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Closing the video starts GenderActivity and finishes this screen, whether or not a
        // reward was earned, because onRewarded does nothing. This close is what resets the quiz,
        // and music resumes afterwards when it is enabled.
        Intent intent = new Intent(getApplicationContext(), GenderActivity.class);
        startActivity(intent);
        finish();
        if(parameters.isMusicOn()){
            parameters.startMusic();
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        // Leaving the app through the ad goes to HomeActivity instead of GenderActivity and
        // finishes this screen; music is not restarted here.
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        startActivity(intent);
        finish();

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // The error code is ignored and a new load is requested at once, so a later tap on reset
        // can still find a loaded video.
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoCompleted() {
        // Requests the next video once the current one has played to the end.
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());
    }

    @Override
    public void onBackPressed() {
            super.onBackPressed();
            // Back leads to GenderActivity, as closing the video does, and this screen is
            // finished.
            Intent intent = new Intent(getApplicationContext(), GenderActivity.class);
            startActivity(intent);
            finish();
    }
    /**
     * The ad instance is shared by the whole process, so it lets go of this screen here.
     */
    @Override
    protected void onDestroy() {
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // sessionDepth counts the app's started screens. When one screen opens another, the new
        // screen's onStart runs before the old one's onStop, so the count goes 1, 2, 1 and music
        // keeps playing. Only the step from 0 to 1, the app coming to the foreground, starts
        // music.
        SplashscreenActivity.sessionDepth++;
        if(SplashscreenActivity.sessionDepth == 1 && parameters.isMusicOn()){
            parameters.startMusic();
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        // The guard keeps the counter from dropping below 0. A value of 0 afterwards means no
        // screen of the app is started, so music stops.
        if(SplashscreenActivity.sessionDepth > 0){
            SplashscreenActivity.sessionDepth--;
        }
        if(SplashscreenActivity.sessionDepth == 0 && parameters.isMusicOn()){
            parameters.stopMusic();
        }
    }
}
