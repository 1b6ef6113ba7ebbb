/*
 * Login response with a result flag and a message, plus a nested record of the user's id, mobile,
 * face-registration flag, token, image and names.
 */
package com.garbevik.heartshore.main.model;

public class LoginBean {
	public boolean result;
	public String message;
	public LoginData data;
	public class LoginData {
		public int uid;
		public String mobile;
		public int faceReg;
		public String hxUserName;
		public String hxPassword;
		public String areaIds;
		public String token;
		public String userImg;
		public String username;
		public String realname;
	}
}
