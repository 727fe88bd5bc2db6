package com.evravex.wireless.model;

import org.json.JSONObject;

public final class NewActivities {
	private String activityId;
	private String activityName;
	private String activityDesc;
	private String url;
	private String img;
	private String instime;
	private String expireTime;
	private String readCount;


	public final String getActivityName() {
		return this.activityName;
	}

	public final String getActivityDesc() {
		return this.activityDesc;
	}

	public final String getUrl() {
		return this.url;
	}

	public final String getImg() {
		return this.img;
	}
	
	public final String getInstime() {
		return this.instime;
	}
	
	/**
	 * Each field copies one JSON key. A missing key becomes "", and a JSON null becomes the string
	 * "null", as Android's optString returns it. Only some fields have getters; toString prints
	 * all of them.
	 */
	public NewActivities(JSONObject paramJSONObject) {
		this.activityId = paramJSONObject.optString("activity_id");
		this.activityName = paramJSONObject.optString("activity_name");
		this.activityDesc = paramJSONObject.optString("activity_desc");
		this.url = paramJSONObject.optString("url");
		this.img = paramJSONObject.optString("img");
		this.instime = paramJSONObject.optString("instime");
		this.expireTime = paramJSONObject.optString("expire_time");
		this.readCount = paramJSONObject.optString("read_count");
	}

	@Override
	public final String toString() {
		return "NewActivities [activity_id=" + this.activityId
				+ ", activity_name=" + this.activityName + ", activity_desc="
				+ this.activityDesc + ", url=" + this.url + ", img=" + this.img
				+ ", instime=" + this.instime + ", expire_time="
				+ this.expireTime + ", read_count=" + this.readCount + "]";
	}
}
