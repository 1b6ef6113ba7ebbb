/*
 * Paged trajectory-warning response: a result flag, paging fields, and records carrying position,
 * result text and a long warnTime.
 */
package com.garbevik.heartshore.minepage.model;

import java.util.List;

public class TrajectoryWarnBean {
	public boolean result;
	public DataBean data;
	public static class DataBean {
		public int totals;
		public int limit;
		public int start;
		public String dir;
		public List<WarnBean> records;
		public static class WarnBean {
			public int totals;
			public String result;
			public String position;
			public long warnTime;
		}
	}
}
