/*
 * Plain holder for a reply made of a boolean result flag and a string data field.
 */
package com.garbevik.heartshore.tab.shop.shopbean;

public class ExchangeBean {

    public boolean result;
    public String data;

}
