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
	
	/**
	 * Missing keys become "", except width and height, which default to "0". No field is null
	 * afterwards.
	 */
	public Advertisement(JSONObject paramJSONObject) {
		this.imgUrl = paramJSONObject.optString("img_url");
		this.imgHeight = paramJSONObject.optString("img_height", "0");
		this.desc = paramJSONObject.optString("desc");
		this.imgWidth = paramJSONObject.optString("img_width", "0");
		this.directUrl = paramJSONObject.optString("direct_url");
	}

	/**
	 * Writes the same keys the constructor reads, so the result parses back into the same field
	 * values.
	 */
	@Override
	public final JSONObject toJsonObject() {
		JSONObject localJSONObject = new JSONObject();
		try {
			localJSONObject.putOpt("img_url", this.imgUrl);
			localJSONObject.putOpt("img_height", this.imgHeight);
			localJSONObject.putOpt("desc", this.desc);
			localJSONObject.putOpt("img_width", this.imgWidth);
			localJSONObject.putOpt("direct_url", this.directUrl);
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
		return localJSONObject;
	}

	@Override
	public final String toString() {
		return "Advertisement [img_url=" + this.imgUrl + ", img_height="
				+ this.imgHeight + ", desc=" + this.desc + ", img_width="
				+ this.imgWidth + ", direct_url=" + this.directUrl + "]";
	}
}
