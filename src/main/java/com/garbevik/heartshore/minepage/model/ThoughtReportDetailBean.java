/*
 * Single thought-report response: message, code, and one entry that adds the report's full
 * content.
 */
package com.garbevik.heartshore.minepage.model;

public class ThoughtReportDetailBean {
	public String msg;
	public String code;
	public Data data;

	public class Data {
		public String id;
		public String title;
		public String realName;
		public String areaName;
		public String time;
		public String content;
	}

}
