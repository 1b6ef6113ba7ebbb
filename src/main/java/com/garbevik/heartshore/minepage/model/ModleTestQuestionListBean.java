/*
 * Reply holding one test: an examId and three question lists that share the EqmListBean type.
 * EqmListBean is Parcelable. It writes its fields in writeToParcel and reads them back in the same
 * order in its Parcel constructor, and CREATOR builds instances from a parcel. ExamOptionListBean
 * holds one answer option of a question.
 */
package com.garbevik.heartshore.minepage.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ModleTestQuestionListBean {

    public boolean result;
    public DataBean data;

    public static class DataBean {

        public String examId;
        public List<EqmListBean> checkEqmList;
        public List<EqmListBean> boolEqmList;
        public List<EqmListBean> redioEqmList;

        public static class EqmListBean implements Parcelable {

            public int points;
            public String title;
            public int questionId;
            public String answer;
            public int qtype;
            public long gmtCreated;
            public long gmtModified;
            public List<ExamOptionListBean> examOptionList;


            /**
             * Reads fields in exactly the order writeToParcel writes them: int, String, int,
             * String, int, long, long. A field added to one side must be added at the same
             * position on the other, or every later value shifts.
             */
            protected EqmListBean(Parcel in) {
                points = in.readInt();
                title = in.readString();
                questionId = in.readInt();
                answer = in.readString();
                qtype = in.readInt();
                gmtCreated = in.readLong();
                gmtModified = in.readLong();
            }

            @Override
            public int describeContents() {
                // Zero means the parcel carries no special objects such as file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(points);
                dest.writeString(title);
                dest.writeInt(questionId);
                dest.writeString(answer);
                dest.writeInt(qtype);
                dest.writeLong(gmtCreated);
                dest.writeLong(gmtModified);
            }


            /**
             * Android finds this public static field by the name CREATOR when unparcelling, so it
             * must keep that name.
             */
            public static final Creator<EqmListBean> CREATOR = new Creator<EqmListBean>() {
                @Override
                public EqmListBean createFromParcel(Parcel in) {
                    return new EqmListBean(in);
                }

                @Override
                public EqmListBean[] newArray(int size) {
                    // Returns an array of nulls of the requested length for the parcel framework
                    // to fill.
                    return new EqmListBean[size];
                }
            };

            @Override
            public String toString() {
                // examOptionList is printed through its own toString, and a null list prints as
                // null.
                return "EqmListBean{" +
                        "points=" + points +
                        ", title='" + title + '\'' +
                        ", questionId=" + questionId +
                        ", answer='" + answer + '\'' +
                        ", qtype=" + qtype +
                        ", gmtCreated=" + gmtCreated +
                        ", gmtModified=" + gmtModified +
                        ", examOptionList=" + examOptionList +
                        '}';
            }

            public class ExamOptionListBean {

                public int questionId;
                public int optionId;
                public int priority;
                public String content;
                public long gmtCreated;
                public long gmtModified;

                @Override
                public String toString() {
                    return "ExamOptionListBean{" +
                            "questionId=" + questionId +
                            ", optionId=" + optionId +
                            ", priority=" + priority +
                            ", content='" + content + '\'' +
                            ", gmtCreated=" + gmtCreated +
                            ", gmtModified=" + gmtModified +
                            '}';
                }
            }
        }
    }
}
