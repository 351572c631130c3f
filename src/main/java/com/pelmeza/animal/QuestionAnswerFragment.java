/*
 * Shows one quiz question with its answers in a ListView and records the chosen answer in the
 * shared QuizResult. The page data is read from the arguments in onCreate() and fills the question
 * text and a CustomListViewAdapter in onViewCreated(). A click reads the answer's value from the
 * row's tag. It stores that value as a place id or adds it to a color count, depending on the
 * hosting ViewPager's current page. It then highlights the row and enables the activity's next
 * button.
 */
package com.pelmeza.animal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

/**
 * setQuestionAnswers() must be called before the fragment is added. It keeps the page in the
 * arguments too, so a fragment rebuilt through the empty constructor, after a rotation or a
 * restored process, gets it back in onCreate().
 */
public class QuestionAnswerFragment extends Fragment {
    private QuestionAnswers questionAnswers;
    private QuizResult quizResult = QuizResult.getInstance();

    public QuestionAnswerFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null if no arguments were set, and the cast depends on the same key
        // and type that setQuestionAnswers() writes.
        questionAnswers = (QuestionAnswers) getArguments().getSerializable("questionAnswers");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_question_answer, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Hooks
        TextView questionTextView = view.findViewById(R.id.questionTextViewFragment);
        questionTextView.setText(getQuestionAnswers().getQuestion());

        ListView listView = view.findViewById(R.id.answersListViewFragment);
        listView.setAdapter(null);

        HashMap<String, Integer> map = this.questionAnswers.getAnswers();
        CustomListViewAdapter adapter =  new CustomListViewAdapter(this.getContext(), map);
        listView.setAdapter(adapter);

        final Parameters param = Parameters.getInstance();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (param.isSoundOn())
                    param.startSound();

                // The adapter stored the answer's integer value as this TextView's tag.
                TextView textView = view.findViewById(R.id.answer_textview_answers_row);

                // The hosting activity's layout must hold this ViewPager and the next button used
                // below. Page index 1 treats the answer as a place, and every other page counts it
                // toward a color.
                ViewPager viewPager = getActivity().findViewById(R.id.viewPagerQuizActivity);
                if ( viewPager.getCurrentItem() == 1) {
                    quizResult.setPlaceId((Integer) textView.getTag());
                } else {
                    quizResult.updateColorCount((Integer) textView.getTag());
                }

                setSelectedItemBackground(parent, position);

                Button nextButton = getActivity().findViewById(R.id.next_button_quiz);
                // Allows moving on once an answer has been picked on this page.
                nextButton.setEnabled(true);
            }
        });
    }

    private void setSelectedItemBackground(AdapterView<?> parent, int selectedItemPosition) {
        // Only rows currently laid out are children, so only these are reset to the plain
        // background. The clicked row is then found by offset: clicking position 7 while position
        // 5 is first on screen highlights child 2.
        for( int i = 0 ; i < parent.getChildCount(); i++) {
            parent.getChildAt(i).setBackground(ContextCompat.getDrawable(this.getContext(), R.drawable.answer_button));
        }

        // Child views are indexed relative to the first visible row
        parent.getChildAt(selectedItemPosition - parent.getFirstVisiblePosition()).setBackground(ContextCompat.getDrawable(this.getContext(), R.drawable.answer_buttom_selected));
    }
    public QuestionAnswers getQuestionAnswers() {
        return questionAnswers;
    }

    public void setQuestionAnswers(QuestionAnswers questionAnswers) {
        this.questionAnswers = questionAnswers;
        Bundle arguments = new Bundle();
        arguments.putSerializable("questionAnswers", questionAnswers);
        setArguments(arguments);
    }
}
