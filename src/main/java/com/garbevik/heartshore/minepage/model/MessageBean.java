/*
 * Paged message list reply. data holds the paging values start, limit, totals and dir, plus the
 * records, each a message with read and push flags.
 */
package com.garbevik.heartshore.minepage.model;

import java.util.List;

public class MessageBean {


    public class Dates {
    public int limit;
        public String dir;

    public int start;
	public int totals;
	public List< MBeans> records;

    public class MBeans{

	public int catId;
	public long gmtCreated;
	public long gmtModified;
	public int id;
	public boolean isPush;
	public boolean isRead;
	public String msgBody;
	public int uid;

    }

}


    public boolean result;
    public  Dates data;
}
