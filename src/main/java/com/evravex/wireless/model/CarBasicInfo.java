/*
 * Mutable holder for an image URL with its size, a target URL and a description, set and read one
 * field at a time.
 */
package com.evravex.wireless.model;

import com.evravex.wireless.service.BaseModel;

/**
 * Plain holder filled through setters, with no JSON constructor. imgWidth and imgHeight stay 0
 * until set.
 */
public final class CarBasicInfo extends BaseModel {
	/**
	 * Every String field starts null until its setter runs.
	 */
	private String imgUrl;
	/**
	 * Sizes are ints here, unlike Advertisement, which keeps image width and height as strings.
	 */
	private int imgWidth;
	private int imgHeight;
	private String directUrl;
	private String desc;

	public final String getImgUrl() {
		return this.imgUrl;
	}

	public final void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public final int getImgWidth() {
		return this.imgWidth;
	}

	public final void setImgWidth(int imgWidth) {
		this.imgWidth = imgWidth;
	}

	public final int getImgHeight() {
		return this.imgHeight;
	}

	public final void setImgHeight(int imgHeight) {
		this.imgHeight = imgHeight;
	}

	public final String getDirectUrl() {
		return this.directUrl;
	}
	public final void setDirectUrl(String directUrl) {
		this.directUrl = directUrl;
	}
	public final void setDesc(String desc) {
		this.desc = desc;
	}
}
