/*
 * Plain bean with one getter and one setter per field. The five alias getters return the same
 * fields under other names, so each value is stored once. name sits behind getContent, nextMileage
 * behind getDistance and getIndex, and nextTime behind getDate and getSortOrder.
 */
package com.evravex.wireless.service;

/**
 * One maintenance item of the plan timeline (baoyangAdvice). Next mileage and next time are
 * strings of integers ("0" when unknown); IndexComparator orders by mileage,
 * OrderComparator by time.
 */
public final class IndexedItem extends BaseModel {
	private int id;
	private String name;
	/**
	 * Kept as text. Setting it also changes what getDistance and getIndex return, since both hand
	 * back this field.
	 */
	private String nextMileage;
	/**
	 * Also what getDate and getSortOrder return, so one setter changes all three.
	 */
	private String nextTime;
	private int status;
	private String detectTime;

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getNextMileage() {
		return nextMileage;
	}

	public final void setNextMileage(String nextMileage) {
		this.nextMileage = nextMileage;
	}

	public final String getNextTime() {
		return nextTime;
	}

	public final void setNextTime(String nextTime) {
		this.nextTime = nextTime;
	}

	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final String getDetectTime() {
		return detectTime;
	}

	public final void setDetectTime(String detectTime) {
		this.detectTime = detectTime;
	}

	/** TimelineAdapter's name for the item name. */
	public final String getContent() {
		return name;
	}

	/** TimelineAdapter's name for the next mileage. */
	public final String getDistance() {
		return nextMileage;
	}

	/** TimelineAdapter's name for the next time. */
	public final String getDate() {
		return nextTime;
	}

	/** Sort key of IndexComparator: the next mileage. */
	public final String getIndex() {
		return nextMileage;
	}

	/** Sort key of OrderComparator: the next time. */
	public final String getSortOrder() {
		return nextTime;
	}
}
