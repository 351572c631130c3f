/*
 * Builds a paged quiz from nested typed-array resources and shows it in a ViewPager with a dot
 * indicator, then opens ResultActivity after the last page. getResourceData turns each question
 * resource into a QuestionAnswers object: index 0 is the question text, index 1 points to an
 * answers array, and index 2 is a background colour string. setData hands that list to
 * CustomFragmentAdapter. onPageSelected recolours the screen, moves the selected dot and sets the
 * end flag that the next button reads. onStart and onStop share the static
 * SplashscreenActivity.sessionDepth counter to decide when background music starts and stops.
 */
package com.pelmeza.animal;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.transition.Fade;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuizActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    private ConstraintLayout constraintLayout;
    private Button nextButtonQuiz;
    private ViewPager viewPager;
    private CustomFragmentAdapter fragmentAdapter;
    private List<QuestionAnswers> questionAnswersList = new ArrayList<>();
    private LinearLayout indicator;
    private LinearLayout[] mDots;
    private int mDotCount;
    boolean end = false;
    private Parameters param = Parameters.getInstance();
    private ActivityOptions activityOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must run before setContentView, because Window.requestFeature throws once content has
        // been set.
        activityAnimation();

        setContentView(R.layout.activity_quiz);

        constraintLayout = findViewById(R.id.constraintMain);
        // Animates to full opacity over 1.5 s; the starting alpha comes from the layout.
        constraintLayout.animate().alpha(1.0f).setDuration(1500);

        // Runs after constraintLayout is found, because it paints the first question's background
        // onto it.
        getResourceData();

        nextButtonQuiz = findViewById(R.id.next_button_quiz);
        indicator = findViewById(R.id.indicators);

        viewPager = findViewById(R.id.viewPagerQuizActivity);
        // Swaps the scroller before the adapter is set, so every page change uses the custom
        // scroller.
        changePagerScroller();
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        setData();

        nextButtonQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(param.isSoundOn()){
                    param.startSound();
                }
                // end is set in onPageSelected, true only while the last page is selected.
                if(end){
                    Intent intent = new Intent(getApplicationContext(), ResultActivity.class);
                    startActivity(intent);
                    finish();
                }

                else {
                    // The button is disabled before the page is advanced, so a quick second tap
                    // cannot skip a page.
                    nextButtonQuiz.setEnabled(false);
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }
        });
    }

    /**
     * Fills questionAnswersList in resource order and colours the screen for page 0, because
     * onPageSelected is not called for the first page. An empty questions array makes get(0)
     * throw, and a malformed colour string makes Color.parseColor throw IllegalArgumentException.
     */
    private void getResourceData() {
        Resources res = getResources();

        TypedArray questionsArray = res.obtainTypedArray(R.array.questions);
        for(int i = 0; i < questionsArray.length(); i++) {
            QuestionAnswers questionAnswer = new QuestionAnswers();
            //get questions id and array
            int questionID = questionsArray.getResourceId(i, 0);
            // Each question entry is itself a typed array, read by index rather than by name.
            TypedArray question = res.obtainTypedArray(questionID);

            //set question
            questionAnswer.setQuestion(question.getString(0));

            //set background
            questionAnswer.setBackground(question.getString(2));

            //get answers id and array
            int answersID = question.getResourceId(1, 0);
            TypedArray answersArray =res.obtainTypedArray(answersID);

            //set answers
            HashMap<String, Integer> answers= new HashMap<>();
            // Each answer is a two-item typed array: text at index 0 and an integer at index 1,
            // which defaults to 0.
            for(int j = 0; j < answersArray.length(); j++) {
                int answerID = answersArray.getResourceId(j, 0);
                TypedArray answer = res.obtainTypedArray(answerID);

                // Keyed by answer text, so two answers with the same text in one question collapse
                // into one entry and the later value wins.
                answers.put(answer.getString(0), answer.getInt(1,0));
            }
            questionAnswer.setAnswers(answers);

            questionAnswersList.add(questionAnswer);
        }

        //change first background
        constraintLayout.setBackgroundColor(Color.parseColor(questionAnswersList.get(0).getBackground()));
    }

    /**
     * Needs questionAnswersList filled and the indicator and viewPager views found, which is why
     * onCreate calls it last.
     */
    private void setData() {
        //initialize adapter
        fragmentAdapter = new CustomFragmentAdapter(this, getSupportFragmentManager(), questionAnswersList);

        //set adapter to view pager
        viewPager.setAdapter(fragmentAdapter);

        viewPager.setCurrentItem(0);
        // Registered after setCurrentItem(0), so page 0 gets no onPageSelected call; its
        // background and selected dot are set elsewhere.
        viewPager.setOnPageChangeListener(this);

        //initialise view pager indicator
        setUiPageViewController();
    }

    @Override
    public void onPageSelected(int position) {
        //change background color
        constraintLayout.setBackgroundColor(Color.parseColor(questionAnswersList.get(position).getBackground()));
        // Clears every dot and then marks one. With 3 pages, selecting position 2 leaves dots 0
        // and 1 unselected, marks dot 2, and sets end to true because 2 == 3 - 1.
        for (int i = 0; i < mDotCount; i++) {
            mDots[i].setBackgroundResource(R.drawable.pagination_nonselected_item);
        }

        //set current selected item indicator
        mDots[position].setBackgroundResource(R.drawable.pagination_selected_item);

        if(position == fragmentAdapter.getCount()-1){
            end = true;
        } else {
            end = false;
        }
    }

    /**
     * Adds one plain LinearLayout per adapter page to the indicator row, with a 4-pixel margin on
     * each side. Dot 0 starts selected to match page 0.
     */
    private void setUiPageViewController() {

        mDotCount = fragmentAdapter.getCount();
        mDots = new LinearLayout[mDotCount];

        for (int i = 0; i < mDotCount; i++) {
            mDots[i] = new LinearLayout(this);
            mDots[i].setBackgroundResource(R.drawable.pagination_nonselected_item);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(4, 0, 4, 0);

            indicator.addView(mDots[i], params);

            mDots[0].setBackgroundResource(R.drawable.pagination_selected_item);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Uses reflection to replace ViewPager's private mScroller field with CustomViewPagerScroller.
     * If the field lookup or the assignment fails, the default scroller stays in place and the
     * error is only logged.
     */
    private void changePagerScroller(){
        try{
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            CustomViewPagerScroller newScroller = new CustomViewPagerScroller(viewPager.getContext());
            scroller.set(viewPager, newScroller);
        }
        catch (Exception e){
            Log.e("error", "error of change scroller ", e);
        }
    }

    /**
     * On Lollipop and later, enables content transitions with fades for entering and leaving. On
     * every API level it sets the fullscreen system UI flag.
     */
    private void activityAnimation(){
        //enable transition animation
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setEnterTransition(new Fade());
            getWindow().setExitTransition(new Fade());
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activityOptions = ActivityOptions.makeSceneTransitionAnimation(QuizActivity.this);
        }
        // Hide the status bar
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Pressing back goes to GenderActivity rather than to whatever screen came before.
        Intent intent = new Intent(getApplicationContext(), GenderActivity.class);
        startActivity(intent);
        finish();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Counts started screens across the app. Music starts only on the move from 0 to 1, so
        // moving between screens that share this counter does not restart it.
        SplashscreenActivity.sessionDepth++;


        //start music service
        if(SplashscreenActivity.sessionDepth == 1){
           if(param.isMusicOn()) {
               //start music service
               param.startMusic();
           }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The guard keeps the counter from going below zero. Music stops only when no counted
        // screen is still started.
        if(SplashscreenActivity.sessionDepth > 0){
            SplashscreenActivity.sessionDepth--;
        }
        if(SplashscreenActivity.sessionDepth == 0){
            //stop music service
            if(param.isMusicPlaying()) {
                param.stopMusic();
            }
        }
    }

    /**
     * position is the page's offset from the centre: 0 is the current page, and -1 or 1 is one
     * full page to either side. Pages farther away are hidden with alpha 0.
     */
    public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.85f;
        private static final float MIN_ALPHA = 0.5f;

        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 1) { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                // Example: at position 0.5, scaleFactor = max(0.85, 0.5) = 0.85 and alpha = 0.5 +
                // 0 = 0.5. At position 0.1, scale = 0.9 and alpha = 0.5 + (0.05 / 0.15) × 0.5 ≈
                // 0.67.
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                // Shifts the shrunken page sideways using the margins freed by scaling, in
                // opposite directions for pages to the left and right.
                if (position < 0) {
                    view.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                }

                // Scale the page down (between MIN_SCALE and 1)
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

                // Fade the page relative to its size.
                view.setAlpha(MIN_ALPHA +
                        (scaleFactor - MIN_SCALE) /
                                (1 - MIN_SCALE) * (1 - MIN_ALPHA));

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }
}
