/*
 * Holds the list of answers, each tying a questionId and qtype to an answer string and an int
 * isCorrect.
 */
package com.garbevik.heartshore.minepage.model;

import java.util.List;

public class ModleTestAnswerBean {

    public List<AllAnswersBean> allAnswers;

    public static class AllAnswersBean {
        public String answer;

        public int isCorrect;
        public int qtype;
        public int questionId;
    }
}
