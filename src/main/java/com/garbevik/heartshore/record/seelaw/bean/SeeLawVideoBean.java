package com.garbevik.heartshore.record.seelaw.bean;

import java.util.List;

/**
 * A page of short law videos from /api/study/svideo/page.do ({records:[...]} with paging fields).
 */
public class SeeLawVideoBean {

    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    @Override
    public String toString() {
        return "SeeLawVideoBean{records=" + records + '}';
    }

    /** One video of the page. */
    public static class RecordsBean {
        private int id;
        private String title;
        /** Length in seconds. */
        private int seconds;
        private String snapshot;
        /** Publisher's real name. */
        private String realName;
        /** Study minutes given for watching. */
        private int gettime;
        /** Whether the user has liked it, and the like count. */
        private boolean bePraised;
        private int praiseCount;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getSeconds() {
            return seconds;
        }

        public String getSnapshot() {
            return snapshot;
        }

        public String getRealName() {
            return realName;
        }

        public int getGettime() {
            return gettime;
        }

        public boolean isBePraised() {
            return bePraised;
        }

        public void setBePraised(boolean bePraised) {
            this.bePraised = bePraised;
        }

        public int getPraiseCount() {
            return praiseCount;
        }

        public void setPraiseCount(int praiseCount) {
            this.praiseCount = praiseCount;
        }

        @Override
        public String toString() {
            return "RecordsBean{id=" + id + ", title='" + title + "', seconds=" + seconds + '}';
        }
    }
}
