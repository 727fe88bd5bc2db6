/*
 * Holds one advertisement parsed from JSON: image URL and size, description and a target URL, all
 * kept as strings. toJsonObject writes the same five keys back out.
 */
package com.evravex.wireless.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.evravex.wireless.service.BaseModel;

public final class Advertisement extends BaseModel {
	private String imgUrl;
	private String imgHeight;
	private String desc;
	private String imgWidth;
	private String directUrl;
    
	public final String getDirectUrl() {
		return directUrl;
	}
	
	public final String getImgUrl() {
		return imgUrl;
	}
	
	public final String getImgHeight() {
		return imgHeight;
	}
	
	public final String getDesc() {
		return desc;
	}
	
	public final String getImgWidth() {
		return imgWidth;
	}
	
	public Advertisement(JSONObject obj) {
		this.imgUrl = obj.optString("img_url");
		// Missing sizes default to the string "0" and the other keys to an empty string, so this
		// constructor leaves no field null.
		this.imgHeight = obj.optString("img_height", "0");
		this.desc = obj.optString("desc");
		this.imgWidth = obj.optString("img_width", "0");
		this.directUrl = obj.optString("direct_url");
	}

	@Override
	public final JSONObject toJsonObject() {
		JSONObject json = new JSONObject();
		try {
			// Keys match the ones the constructor reads, so the output of toJsonObject parses back
			// into the same field values.
			json.putOpt("img_url", this.imgUrl);
			json.putOpt("img_height", this.imgHeight);
			json.putOpt("desc", this.desc);
			json.putOpt("img_width", this.imgWidth);
			json.putOpt("direct_url", this.directUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public final String toString() {
		return "Advertisement [img_url=" + this.imgUrl + ", img_height="
				+ this.imgHeight + ", desc=" + this.desc + ", img_width="
				+ this.imgWidth + ", direct_url=" + this.directUrl + "]";
	}
}
