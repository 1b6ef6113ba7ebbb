/*
 * Consultant update reply: a nullable Boolean result flag and an integer data value.
 */
package com.garbevik.heartshore.minepage.model;

public class UpdateConsultantBean {
	public Boolean result;
	public int data;
}
