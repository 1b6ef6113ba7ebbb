/*
 * Holds a result flag plus a nested object of upload strings: origin URL, snapshot, video URL and
 * error. Both levels have a toString that lists their fields.
 */
package com.garbevik.heartshore.record.seelaw.bean;

public class VedioUpBean {

    public boolean result;
    public VedioUploadBean data;

    @Override
    public String toString() {
        return "VedioUpBean{" +
                "result=" + result +
                ", data=" + data +
                '}';
    }

    /**
     * This inner class is not static, so each instance belongs to an enclosing VedioUpBean
     * instance.
     */
    public class VedioUploadBean
    {
        public String originUrl;
        public String snapshot;
        public String videoUrl;
        public String  error;

        @Override
        public String toString() {
            return "VedioUploadBean{" +
                    "error='" + error + '\'' +
                    ", originUrl='" + originUrl + '\'' +
                    ", snapshot='" + snapshot + '\'' +
                    ", videoUrl='" + videoUrl + '\'' +
                    '}';
        }
    }
}
