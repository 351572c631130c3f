package com.pelmeza.animal;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One quiz page: the question, its background colour (such as "#3F51B5") and its answers, each
 * answer text mapped to the value it adds to the result. It is Serializable so that a page's
 * fragment can keep it in its arguments.
 */
public class QuestionAnswers implements Serializable {
    private String question;
    private String background;
    private HashMap<String, Integer> answers;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public HashMap<String, Integer> getAnswers() {
        return answers;
    }

    public void setAnswers(HashMap<String, Integer> answers) {
        this.answers = answers;
    }
}
