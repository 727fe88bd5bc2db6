/*
 * Bean for one pid, name and service time. getId mirrors pid, and getYearMonth cuts the date down
 * to its month.
 */
package com.evravex.wireless.service;

/**
 * One service date of the plan calendar (getMenology): the item pid and name with one of its
 * service times ("yyyy-MM-dd").
 */
public final class PlanItem extends BaseModel {
	private int pid;
	private String name;
	private String serviceTime;

	public final void setType(int type) {
	}

	public final int getPid() {
		return pid;
	}

	public final void setPid(int pid) {
		this.pid = pid;
	}

	/** Same as getPid: the ids sent as key_pids. */
	public final int getId() {
		return pid;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getServiceTime() {
		return serviceTime;
	}

	public final void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}

	/** "yyyy-MM" of the service time. */
	public final String getYearMonth() {
		// E.g. "2015-03-04" gives "2015-03". Null, or text under seven characters, gives ""
		// instead of throwing.
		return serviceTime != null && serviceTime.length() >= 7 ? serviceTime.substring(0, 7) : "";
	}
}
