/*
 * Reply for one task's detail. The top level holds msg, code, isSignUp and guid. Data stores
 * nearly every value as a String, including counts, flags and times, and adds list and photoList
 * of VideoBean media entries.
 */
package com.garbevik.heartshore.minepage.model;

import java.util.List;

public class PGWorkHandleDetailBean {

  public   String msg;
  public   int code;
   public  Data data;
   public  int isSignUp;
   public  String guid;

    public class Data {

      public   String studyAddress;
      public   String laborContent;
     public    String studyVideo;
     public    String studyPhoto;
       public  String realname;
       public  String signUpState;
         public String guid;
      public   String studyContent;
     public    String isSign;
       public  String count;
    public    String laborTitle;
    public    String laborDate;
    public    String planAddress;
    public    String startAddress;
    public    String startImgArray;
      public   String signOutTime;
      public   String uuid;
      public   String userImgs;
    public    String stopAddress;
      public   String countTime;
    public    String signStartTime;
    public    String studyDate;
        /**
         * commentStar and state are the only int fields in Data. The rest, including count and
         * isSign, arrive as strings and need parsing before any arithmetic.
         */
        public  int commentStar;
        public  String laborAddress;
    public    String stopImgArray;
       public  String comment;
       public  String commentTime;
      public   String stopTime;
      public   String startTime;
    public    String studyName;
     public   int state;

       /**
        * list and photoList share the VideoBean type, which has both a studyVideo and a studyPhoto
        * field.
        */
       public List<VideoBean> list;
       public List<VideoBean> photoList;

        public class VideoBean {

         public   String id;
         public   String studyVideo;
         public   String studyVideoDetail;
         public   String studyPhoto;
         public   String createUid;


        }
    }
}
