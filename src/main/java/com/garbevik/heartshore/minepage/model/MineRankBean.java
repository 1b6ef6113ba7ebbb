/*
 * Reply with a result flag and a rank out of a total.
 */
package com.garbevik.heartshore.minepage.model;

public class MineRankBean {

	public  Datas data;

public	class Datas
	{
public		 int rank;
public		int totals;
	}


	public	boolean result;


}
