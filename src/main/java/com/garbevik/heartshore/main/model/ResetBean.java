/*
 * Response holder with a boolean result and a string payload; the SMS-code request reads it as
 * either the code or the failure reason.
 */
package com.garbevik.heartshore.main.model;

public class ResetBean {
	public boolean result;
	//目标对象
	public String data;
}
