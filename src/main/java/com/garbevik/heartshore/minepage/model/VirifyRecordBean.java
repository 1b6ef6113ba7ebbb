/*
 * Paged verification-record list: totals, limit, start, dir, and records with ids, a correctness
 * flag, batch number and created/modified longs.
 */
package com.garbevik.heartshore.minepage.model;

import java.util.List;

public class VirifyRecordBean {
	public int totals;
	public int limit;
	public int start;
	public String dir;
	public List<Recordes> records;
	
	public class Recordes{
		public int id;
		public int uid;
		public int isCorrect;
		public int vtype;
		public String batchNo;
		public long gmtCreated;
		public long gmtModified;
		public int questionId;
	}
}
