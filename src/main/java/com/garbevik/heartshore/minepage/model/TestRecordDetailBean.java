/*
 * Reply for one finished test's record. examRecords lists each question with the user's answer,
 * the correct answer, isCorrect, answer counts, answerDesc and points. ExamRecordsBean is
 * Parcelable: it writes twelve fields in writeToParcel and restores them in the same order in its
 * Parcel constructor, and CREATOR rebuilds instances. ExamOptionListBean describes one option of a
 * question.
 */
package com.garbevik.heartshore.minepage.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TestRecordDetailBean {

    public boolean result;
    public DataBean data;

    public static class DataBean {
        public List<ExamRecordsBean> examRecords;


        public static class ExamRecordsBean implements Parcelable {

            public int isCorrect;
            public String userAnswer;
            public int answerCount;
            public int answerTrueCount;
            public String answerDesc;
            public String title;
            public int questionId;
            public String answer;
            public int qtype;
            public int points;
            public String gmtCreated;
            public String gmtModified;
            public List<ExamOptionListBean> examOptionList;

            @Override
            public String toString() {
                // examOptionList is included, and a null list prints as null.
                return "ExamRecordsBean{" +
                        "isCorrect=" + isCorrect +
                        ", userAnswer='" + userAnswer + '\'' +
                        ", answerCount=" + answerCount +
                        ", answerTrueCount=" + answerTrueCount +
                        ", answerDesc='" + answerDesc + '\'' +
                        ", title='" + title + '\'' +
                        ", questionId=" + questionId +
                        ", answer='" + answer + '\'' +
                        ", qtype=" + qtype +
                        ", points=" + points +
                        ", gmtCreated='" + gmtCreated + '\'' +
                        ", gmtModified='" + gmtModified + '\'' +
                        ", examOptionList=" + examOptionList +
                        '}';
            }

            @Override
            public int describeContents() {
                // Zero means the parcel holds no file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The write order fixes the parcel layout as int, String, int, int, String,
                // String, int, String, int, int, String, String. The Parcel constructor must read
                // the same sequence.
                dest.writeInt(this.isCorrect);
                dest.writeString(this.userAnswer);
                dest.writeInt(this.answerCount);
                dest.writeInt(this.answerTrueCount);
                dest.writeString(this.answerDesc);
                dest.writeString(this.title);
                dest.writeInt(this.questionId);
                dest.writeString(this.answer);
                dest.writeInt(this.qtype);
                dest.writeInt(this.points);
                // gmtCreated and gmtModified are Strings here, so they go through writeString,
                // unlike the long times in ModleTestQuestionListBean.
                dest.writeString(this.gmtCreated);
                dest.writeString(this.gmtModified);
            }

            /**
             * Each value must be read with the matching type in the order writeToParcel wrote it.
             * For example, swapping the reads of answerCount and answerTrueCount would silently
             * exchange their values, and dropping one read shifts every later field.
             */
            protected ExamRecordsBean(Parcel in) {
                this.isCorrect = in.readInt();
                this.userAnswer = in.readString();
                this.answerCount = in.readInt();
                this.answerTrueCount = in.readInt();
                this.answerDesc = in.readString();
                this.title = in.readString();
                this.questionId = in.readInt();
                this.answer = in.readString();
                this.qtype = in.readInt();
                this.points = in.readInt();
                this.gmtCreated = in.readString();
                this.gmtModified = in.readString();
            }

            /**
             * Android looks up this public static CREATOR by name when turning a parcel back into
             * an ExamRecordsBean.
             */
            public static final Creator<ExamRecordsBean> CREATOR = new Creator<ExamRecordsBean>() {
                @Override
                public ExamRecordsBean createFromParcel(Parcel source) {
                    return new ExamRecordsBean(source);
                }

                @Override
                public ExamRecordsBean[] newArray(int size) {
                    // Returns an array of the requested size with null slots.
                    return new ExamRecordsBean[size];
                }
            };

            /**
             * Static nested class, so it can be created without an ExamRecordsBean; its times are
             * Strings, like the enclosing record's.
             */
            public static class ExamOptionListBean {

                public int questionId;
                public int optionId;
                public int priority;
                public String content;
                public String gmtCreated;
                public String gmtModified;

                @Override
                public String toString() {
                    return "ExamOptionListBean{" +
                            "questionId=" + questionId +
                            ", optionId=" + optionId +
                            ", priority=" + priority +
                            ", content='" + content + '\'' +
                            ", gmtCreated='" + gmtCreated + '\'' +
                            ", gmtModified='" + gmtModified + '\'' +
                            '}';
                }
            }
        }
    }
}
