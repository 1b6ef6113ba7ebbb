/*
 * Holds an advert list response: a result flag plus entries that each carry a name, link, image
 * URL, target type and target id.
 */
package com.garbevik.heartshore.study.model;

import java.util.List;

public class AdvertiseBean{
    /**
     * result : true
     * data : [{"name":"ntes","link":"www.baidu.com","img":"http://img.example/uploads/images/201609/20160902170949_WqC5ZU.jpg","targetType":1,"targetId":3,"id":3},{"name":"hah","link":"www.baidu.com","img":"http://img.example/uploads/images/201609/20160902171043_xlU0YG.jpg","targetType":1,"targetId":12,"id":4}]
     */

    public boolean result;
    public List<DataBean> data;

    @Override
    public String toString() {
        return "AdvertiseBean{" +
                "result=" + result +
                ", data=" + data +
                '}';
    }

    /**
     * Being static, DataBean needs no enclosing AdvertiseBean instance to be created.
     */
    public static class DataBean {
        /**
         * name : ntes
         * link : www.baidu.com
         * img : http://img.example/uploads/images/201609/20160902170949_WqC5ZU.jpg
         * targetType : 1
         * targetId : 3
         * id : 3
         */

        public String name;
        public String link;
        public String img;
        public int targetType;//0 测试 1 资讯 2文章 3 音乐 4视频
        public int targetId;
        /**
         * id is the entry's own id, separate from targetId, which points at the content the advert
         * opens.
         */
        public int id;
        public String uuid;

        /**
         * uuid is not included in this string, although the other fields are.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "name='" + name + '\'' +
                    ", link='" + link + '\'' +
                    ", img='" + img + '\'' +
                    ", targetType=" + targetType +
                    ", targetId=" + targetId +
                    ", id=" + id +
                    '}';
        }
    }
}
