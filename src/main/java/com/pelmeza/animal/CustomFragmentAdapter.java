package com.pelmeza.animal;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Gives the quiz ViewPager one QuestionAnswerFragment per question, in list order.
 */
public class CustomFragmentAdapter extends FragmentPagerAdapter {
    private List<QuestionAnswers> questionAnswersList;

    public CustomFragmentAdapter(Context context, FragmentManager fragmentManager, List<QuestionAnswers> questionAnswersList) {
        super(fragmentManager);
        this.questionAnswersList = questionAnswersList;
    }

    @Override
    public Fragment getItem(int position) {
        // The questions are handed over before the fragment's view is created, as it requires.
        QuestionAnswerFragment fragment = new QuestionAnswerFragment();
        fragment.setQuestionAnswers(questionAnswersList.get(position));
        return fragment;
    }

    @Override
    public int getCount() {
        return questionAnswersList.size();
    }
}
