/*
 * Another user's profile, with fields named as in MineDetialBean but fewer of them.
 */
package com.garbevik.heartshore.minepage.model;

public class OtherPersonBean {

        public int areaId;
        public int gender;
        public int gettime;
        public int cityId;
        public int countyId;
        public int groupId;
        public boolean isDisabled;
        public long registerTime;
        public int todayTime;
        public int monthTime;
        public int monthRank;
        public String huanxinUserName;
        public String mobile;
        public String realname;
        public String username;
        public int score;
      public int rank;
       public String userImg;
      public int proId;
      public int townId;
      /**
       * id is a long here, while MineDetialBean declares id as an int.
       */
      public long id;



}
