/*
 * Response holder that pairs a boolean result flag with a single string payload.
 */
package com.garbevik.heartshore.main.model;

public class Errarbean {
	public boolean result;
	//目标对象
	public String data;
}
