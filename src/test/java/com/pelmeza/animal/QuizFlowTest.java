/*
 * Plays the quiz through the real screens, from Home to Gender to Quiz to Result, tapping answers
 * by the value each row carries. Helpers chain App.follow so that each screen is built from the
 * intent the previous one fired. The tests check the page order and looks, the Next button, the
 * highlighted answer, survival across recreation and the animal that given answers pick, including
 * a tie. They also check back navigation and that music stops when the last screen stops after it
 * was switched off.
 */
package com.pelmeza.animal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class QuizFlowTest {
    /**
     * Expected question of each quiz page, indexed by page position.
     */
    private static final String[] QUESTIONS = {"What describes you best?", "Where would you rather live?",
            "What do you do on a free day?", "Pick a colour", "What matters most to you?"};
    /**
     * Expected background colour of the quiz screen for the page with the same index, parsed with
     * Color.parseColor.
     */
    private static final String[] COLOURS = {"#3F51B5", "#009688", "#E64A19", "#673AB7", "#C2185B"};

    @Before
    public void setUp() {
        App.reset();
    }

    private ActivityController<GenderActivity> openGender() {
        ActivityController<HomeActivity> home = App.launch();
        home.get().findViewById(R.id.start_button_home).performClick();
        return App.follow(home);
    }

    private ActivityController<QuizActivity> openQuiz() {
        ActivityController<GenderActivity> gender = openGender();
        gender.get().findViewById(R.id.gender_start_button_genderActivity).performClick();
        // Tapping start finishes Gender, so follow destroys it after Quiz is built.
        assertTrue(gender.get().isFinishing());
        return App.follow(gender);
    }

    /** The page that is shown. */
    private View page(QuizActivity quiz) {
        ViewPager pager = quiz.findViewById(R.id.viewPagerQuizActivity);
        // FragmentPagerAdapter tags each fragment it adds as "android:switcher:" plus the pager id
        // and the position, so the current item finds the fragment on screen.
        return quiz.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPagerQuizActivity + ":" + pager.getCurrentItem()).getView();
    }

    /** Taps the answer with the given value on the page that is shown. */
    private void answer(QuizActivity quiz, int value) {
        ListView list = page(quiz).findViewById(R.id.answersListViewFragment);
        // Each page is expected to show exactly five answers.
        assertEquals(5, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row's text view carries its answer value as an Integer tag, so the tap is
            // chosen by value and not by row order.
            if (Integer.valueOf(value).equals(row.findViewById(R.id.answer_textview_answers_row).getTag())) {
                // Position and id are both the row index, as the list's item click listener
                // receives them.
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no answer with value " + value);
    }

    /** Answers every page with the given values and returns the result screen. */
    private ResultActivity play(int... values) {
        // The number of values given must equal the number of pages, since the last Next is what
        // starts the result screen.
        ActivityController<QuizActivity> quiz = openQuiz();
        for (int value : values) {
            answer(quiz.get(), value);
            quiz.get().findViewById(R.id.next_button_quiz).performClick();
            // 1.1 seconds of looper time let the move to the next page finish before the next
            // answer is looked up.
            App.idle(1100);
        }
        return App.<ResultActivity>follow(quiz).get();
    }

    private void assertAnimal(ResultActivity result, int animalId, String text, int picture) {
        // The expected name is the prefix string, one space, then the entry at animalId in the
        // animals array, for example index 23 for the first play below.
        String name = result.getResources().getStringArray(R.array.animals)[animalId];
        assertEquals(result.getString(R.string.prefix) + " " + name,
                ((TextView) result.findViewById(R.id.animalNameText)).getText().toString());
        assertEquals(text, ((TextView) result.findViewById(R.id.animalContentText)).getText().toString());
        ImageView preview = result.findViewById(R.id.animalImageview);
        // The picture is checked by the drawable resource it was created from.
        assertEquals(picture, shadowOf(preview.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void genderBackButtonLeaves() {
        GenderActivity gender = openGender().get();
        gender.findViewById(R.id.backToHomeABout).performClick();
        assertTrue(gender.isFinishing());
    }

    @Test
    public void quizPagesFollowTheQuestionsAndNext() {
        QuizActivity quiz = openQuiz().get();
        ViewPager pager = quiz.findViewById(R.id.viewPagerQuizActivity);
        View next = quiz.findViewById(R.id.next_button_quiz);
        View background = quiz.findViewById(R.id.constraintMain);
        ViewGroup dots = quiz.findViewById(R.id.indicators);
        // The adapter has one page per question, so five here.
        assertEquals(5, pager.getAdapter().getCount());
        for (int page = 0; page < 5; page++) {
            assertEquals(page, pager.getCurrentItem());
            assertEquals(QUESTIONS[page], ((TextView) page(quiz).findViewById(R.id.questionTextViewFragment)).getText().toString());
            // The screen's background takes the current page's colour, for example the colour at
            // index 2 on the third page.
            assertEquals(Color.parseColor(COLOURS[page]), ((ColorDrawable) background.getBackground()).getColor());
            for (int dot = 0; dot < 5; dot++) {
                // Only the dot at the current page's index uses the selected drawable; the other
                // four use the unselected one.
                assertEquals(dot == page ? R.drawable.pagination_selected_item : R.drawable.pagination_nonselected_item,
                        shadowOf(dots.getChildAt(dot).getBackground()).getCreatedFromResId());
            }
            // Next stays disabled until an answer on the page is tapped.
            assertFalse(next.isEnabled());
            answer(quiz, 3);
            assertTrue(next.isEnabled());
            // Pages 0 to 3 move on inside the loop; the last page's Next, tapped after the loop,
            // starts the result screen instead of a sixth page.
            if (page < 4) {
                next.performClick();
                App.idle(1100);
            }
        }
        next.performClick();
        App.assertStarted(ResultActivity.class, quiz);
    }

    @Test
    public void quizKeepsItsQuestionWhenRecreated() {
        ActivityController<QuizActivity> quiz = openQuiz();
        // Recreation destroys and rebuilds the screen and its fragments, and the first page must
        // still show its question and five answers.
        quiz.recreate();
        assertEquals(QUESTIONS[0], ((TextView) page(quiz.get()).findViewById(R.id.questionTextViewFragment)).getText().toString());
        answer(quiz.get(), 3);
    }

    @Test
    public void quizLeftWithMusicSwitchedOffAfterABreak() {
        ActivityController<HomeActivity> home = App.launch();
        // Stopping Home and then restarting it takes the session count to zero and back to one
        // before music is switched off.
        home.pause().stop();
        home.restart().resume();
        // As on a device, a call that the player's state does not allow throws.
        shadowOf(Parameters.getInstance().music).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        home.get().findViewById(R.id.settings_button_home).performClick();
        ActivityController<SettingsActivity> settings = App.follow(home);
        ((Switch) settings.get().findViewById(R.id.musicSwitch)).performClick();
        settings.get().findViewById(R.id.backToHome).performClick();
        home = App.follow(settings);
        home.get().findViewById(R.id.start_button_home).performClick();
        ActivityController<GenderActivity> gender = App.follow(home);
        gender.get().findViewById(R.id.gender_start_button_genderActivity).performClick();
        ActivityController<QuizActivity> quiz = App.follow(gender);
        // Quiz is the only started screen here, so stopping it brings the count to zero and the
        // music must be stopped.
        quiz.pause().stop();
        assertEquals(0, SplashscreenActivity.sessionDepth);
        assertFalse(Parameters.getInstance().isMusicPlaying());
        // Music is switched back on so the saved choice does not carry into other tests.
        Parameters.getInstance().setMusic(true);
    }

    @Test
    public void tappedAnswerIsHighlighted() {
        QuizActivity quiz = openQuiz().get();
        answer(quiz, 2);
        ListView list = page(quiz).findViewById(R.id.answersListViewFragment);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            boolean chosen = Integer.valueOf(2).equals(row.findViewById(R.id.answer_textview_answers_row).getTag());
            // Only the row whose tag is 2 uses the selected background; the other four keep the
            // plain answer background.
            assertEquals(chosen ? R.drawable.answer_buttom_selected : R.drawable.answer_button,
                    shadowOf(row.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void answersPickTheirAnimal() {
        // Counts from an earlier quiz are dropped when the gender screen opens.
        for (int i = 0; i < 5; i++) {
            // Five colour counts of 1 are recorded first, so this test fails if the gender screen
            // does not clear them.
            QuizResult.getInstance().updateColorCount(1);
        }
        // Page 1 asks for the place; the other pages count colours.
        assertAnimal(play(5, 2, 5, 5, 5), 23, "Playful and bright, you make friends everywhere.", R.drawable.animal_dolphin);
        // Page 1 answered 1 and colour answers 1, 1, 2 and 1 pick animal 1 with the wolf picture.
        assertAnimal(play(1, 1, 1, 2, 1), 1, "Loyal to your pack, you are strong when you stand together.", R.drawable.animal_wolf);
    }

    @Test
    public void tieOfColoursPicksOneOfThem() {
        // Colour answers 1, 1, 2 and 2 give two of each colour, with the place answered 3.
        ResultActivity result = play(1, 3, 1, 2, 2);
        String shown = ((TextView) result.findViewById(R.id.animalNameText)).getText().toString();
        String[] animals = result.getResources().getStringArray(R.array.animals);
        String prefix = result.getString(R.string.prefix) + " ";
        // Either animal of the tie, index 0 or 5, is accepted, so the test does not depend on
        // which one the tie gives.
        assertTrue(shown, Arrays.asList(prefix + animals[0], prefix + animals[5]).contains(shown));
    }

    @Test
    public void backFromQuizAndResultReopensGender() {
        ActivityController<QuizActivity> quiz = openQuiz();
        // Back on the quiz finishes it and must start Gender, which follow then builds.
        quiz.get().onBackPressed();
        assertTrue(quiz.get().isFinishing());
        ActivityController<GenderActivity> gender = App.follow(quiz);
        assertNotNull(gender.get());

        ResultActivity result = play(1, 1, 1, 1, 1);
        result.onBackPressed();
        assertTrue(result.isFinishing());
        // Back on the result screen finishes it and also starts Gender rather than only closing.
        App.assertStarted(GenderActivity.class, result);
    }
}
