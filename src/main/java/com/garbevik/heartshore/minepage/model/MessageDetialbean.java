/*
 * Reply for a single message: a result flag plus one record with the same fields as MessageBean's
 * records.
 */
package com.garbevik.heartshore.minepage.model;

public class MessageDetialbean {
    public boolean result;
    public Mds data;


    public class Mds {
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
