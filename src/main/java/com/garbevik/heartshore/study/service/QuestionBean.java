/*
 * Holds the fields of one question together with a list of its answer options. Each option is an
 * instance of the inner Ops class, and toString on both classes prints every field for logging.
 */
package com.garbevik.heartshore.study.service;

import java.util.List;

public class QuestionBean {
    public int displayPage;
    public int displayTime;
    public int id;
    /**
     * May be null; toString then prints "options=null". Otherwise each element is printed through
     * Ops.toString.
     */
    public List<Ops> options;
    public int qpoints;
    public int qtime;
    public int qtype;
    public String title;

    /**
     * Ops is a non-static inner class, so each instance is tied to an enclosing QuestionBean and
     * cannot be created without one.
     */
    public class Ops {
        public String content;
        public String key;
        public int optionId;
        public int priority;
        public int questionId;

        @Override
        public String toString() {
            // Quotes the string fields and prints null ones as null.
            return "Ops{" +
                    "content='" + content + '\'' +
                    ", key='" + key + '\'' +
                    ", optionId=" + optionId +
                    ", priority=" + priority +
                    ", questionId=" + questionId +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "QuestionBean{" +
                "displayPage=" + displayPage +
                ", displayTime=" + displayTime +
                ", id=" + id +
                ", options=" + options +
                ", qpoints=" + qpoints +
                ", qtime=" + qtime +
                ", qtype=" + qtype +
                ", title='" + title + '\'' +
                '}';
    }
}
