package com.garbevik.heartshore.utiles;

/**
 * Holder of a picked image; the profile screen only creates one.
 */
public class ImgBean {

    public ImgBean() {
    }
}
