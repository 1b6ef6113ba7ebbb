/*
 * Holds a result flag and a remaining-time count.
 */
package com.garbevik.heartshore.study.model;

public class AskBeans {

    /**
     * result : true
     * remainingTime : 2
     */

    public boolean result;
    public int remainingTime;
}
