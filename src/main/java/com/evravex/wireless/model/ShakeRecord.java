/*
 * Reads one shake-win entry from its JSON object in the constructor and exposes the four text
 * fields read-only.
 */
package com.evravex.wireless.model;

import org.json.JSONObject;

import com.evravex.wireless.service.BaseModel;

/**
 * A recent shake win (latestShakeList shake_list element).
 */
public final class ShakeRecord extends BaseModel {
	private String phone;
	private String ownerName;
	private String prize;
	private String desc;

	public final String getPhone() {
		return phone;
	}

	/**
	 * May be the text "null" when the winner has no name.
	 */
	public final String getOwnerName() {
		return ownerName;
	}

	public final String getPrize() {
		return prize;
	}

	public final String getDesc() {
		return desc;
	}

	/**
	 * Missing keys become "".
	 */
	public ShakeRecord(JSONObject obj) {
		// The JSON key mobile fills phone. optString turns a JSON null into the text "null" rather
		// than "", which explains the case noted on getOwnerName.
		this.phone = obj.optString("mobile");
		this.ownerName = obj.optString("owner_name");
		this.prize = obj.optString("prize");
		this.desc = obj.optString("desc");
	}

	@Override
	public final String toString() {
		// The label is mobile, the JSON key, rather than the field name phone.
		return "ShakeRecord [mobile=" + this.phone + ", owner_name="
				+ this.ownerName + ", prize=" + this.prize + ", desc="
				+ this.desc + "]";
	}
}
