/*
 * One activity entry parsed from JSON, with its id, name, description, link, image, insert time,
 * expiry and read count kept as raw strings.
 */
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
	 * optString without a default yields an empty string for a missing key, so every field is
	 * non-null after construction; instime is kept as sent, not parsed as a date.
	 */
	public NewActivities(JSONObject obj) {
		this.activityId = obj.optString("activity_id");
		this.activityName = obj.optString("activity_name");
		this.activityDesc = obj.optString("activity_desc");
		this.url = obj.optString("url");
		this.img = obj.optString("img");
		this.instime = obj.optString("instime");
		this.expireTime = obj.optString("expire_time");
		this.readCount = obj.optString("read_count");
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
