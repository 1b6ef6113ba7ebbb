/*
 * Plain holder for one item's title, short title, description, image and creation time.
 */
package com.garbevik.heartshore.minepage.model;

public class MessageIn {

	public String description;
	public long gmtCreated;
	public int id;
	public String shortTitle;
	public String title;
	public String titleImg;

}
