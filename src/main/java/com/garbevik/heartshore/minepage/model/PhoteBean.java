/*
 * Reply carrying a result flag and a user's image string and id.
 */
package com.garbevik.heartshore.minepage.model;

public class PhoteBean {
    public boolean result;
    public ImageP data;

 public    class ImageP{
    public String userImg;
       public int id;

 }


}
