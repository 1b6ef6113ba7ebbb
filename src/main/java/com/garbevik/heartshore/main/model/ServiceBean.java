/*
 * Response holder with a result flag, a string of services and a nested record of the location
 * frequency, the pack cycle and an open flag.
 */
package com.garbevik.heartshore.main.model;

public class ServiceBean {
	public boolean result;
	public ServiceData data;
	public String akAndServices;
	public class ServiceData {
		public String locationFrequency;
		public String packCycle;
		public boolean isOpen;
	}
}
