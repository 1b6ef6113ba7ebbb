/*
 * Response holder for a list of app entries, each with version, name, user-app flag and package
 * name stored as strings.
 */
package com.garbevik.heartshore.main.model;

import java.util.List;

public class AppBean {
	public List<Data> data;
	public static class Data {
		public String appVersion;
		public String appName;
		public String isUserApp;
		public String packageName;
	}
}
