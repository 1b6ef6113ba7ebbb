/*
 * Thought-report list response: message, code, and entries with id, title, time, name and area.
 */
package com.garbevik.heartshore.minepage.model;

import java.util.List;

public class ThoughtReportBean {
	public String msg;
	public String code;
	public List<Data> data;

	public class Data {
		public String guId;
		public String title;
		public String time;
		public String realName;
		public String areaName;
	}

}
