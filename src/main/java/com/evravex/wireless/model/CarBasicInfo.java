package com.evravex.wireless.model;

import com.evravex.wireless.service.BaseModel;

/**
 * Plain holder filled through setters, with no JSON constructor. type and count stay 0 until set.
 */
public final class CarBasicInfo extends BaseModel {
	private String title;
	private int type;
	private int count;
	private String remark;
	private String note;

	public final String getTitle() {
		return this.title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final int getType() {
		return this.type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final int getCount() {
		return this.count;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final String getRemark() {
		return this.remark;
	}
	public final void setRemark(String remark) {
		this.remark = remark;
	}
	public final void setNote(String note) {
		this.note = note;
	}
}
