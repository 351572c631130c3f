/*
 * Checks the result screen's buttons and ad events, with the quiz score set directly rather than
 * played. Each test launches the app so the shared context and music exist, then records one
 * colour answer of 2 and place 4 before building the result screen.
 */
package com.pelmeza.animal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultTest {
    @Before
    public void setUp() {
        App.reset();
        App.launch();
        QuizResult quizResult = QuizResult.getInstance();
        // The quiz is begun before the counts are set, so earlier counts are cleared first.
        quizResult.beginQuiz();
        quizResult.updateColorCount(2);
        quizResult.setPlaceId(4);
    }

    private ResultActivity openResult() {
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class).setup().get();
        // Four seconds of looper time let the screen's delayed work run, including the ad load
        // that the reset test expects to have finished.
        App.idle(4000);
        return result;
    }

    @Test
    public void shareOffersAPictureOfTheScreen() throws Exception {
        ResultActivity result = openResult();
        result.findViewById(R.id.shareButton).performClick();

        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.pelmeza.animal.provider", uri.getAuthority());

        View screen = result.getWindow().getDecorView();
        // The shared file sits in the external cache directory under the URI's last path segment.
        byte[] png = Files.readAllBytes(new File(result.getExternalCacheDir(), uri.getLastPathSegment()).toPath());
        Bitmap picture = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(screen.getWidth(), picture.getWidth());
        // The picture matches the whole window in width and height, so it is a capture of the full
        // screen.
        assertEquals(screen.getHeight(), picture.getHeight());
    }

    @Test
    public void resetShowsTheAdThenStartsANewQuiz() {
        ResultActivity result = openResult();
        RewardedVideoAd ad = MobileAds.getRewardedVideoAdInstance(result);
        assertTrue(ad.isLoaded());

        result.findViewById(R.id.resetButton).performClick();
        // Reset shows the loaded ad, which uses it up, then starts Gender and finishes this
        // screen.
        assertFalse(ad.isLoaded());
        App.assertStarted(GenderActivity.class, result);
        assertTrue(result.isFinishing());
        assertTrue(Parameters.getInstance().isMusicPlaying());

        // A failed load asks for another ad.
        result.onRewardedVideoAdFailedToLoad(3);
        assertTrue(ad.isLoaded());
    }

    @Test
    public void adLeavingTheAppOpensHome() {
        ResultActivity result = openResult();
        // When the ad leaves the app, the screen is expected to open Home and finish.
        result.onRewardedVideoAdLeftApplication();
        App.assertStarted(HomeActivity.class, result);
        assertTrue(result.isFinishing());
    }
}
