/*
 * Car owner and car details parsed from a server JSON object. The owner and car fields come from
 * "car_info" and two tag groups from "tag_arr". Getters return the parsed strings and the two tag
 * groups as CarStyle and CarLikeStyle.
 */
package com.evravex.wireless.model;

import org.json.JSONArray;
import org.json.JSONObject;

import com.evravex.wireless.service.BaseModel;

public final class CarArchivesDetail extends BaseModel {
	private String ownerName;
	private String carId;
	private String ownerAge;
	private String buyTime;
	private String vinCode;
	private String ownerJob;
	private String driveAge;
	private String miles;
	private String ownerSex;
	private String ownerTag;
	private String carLicence;
	private String ownerMobile;
	private String ownerIncome;
	private CarStyle carStyle;
	private CarLikeStyle carLike;

	public final String getOwnerName() {
		return ownerName;
	}

	public final String getOwnerAge() {
		return ownerAge;
	}

	public final String getBuyTime() {
		return buyTime;
	}

	public final String getOwnerJob() {
		return ownerJob;
	}

	public final String getDriveAge() {
		return driveAge;
	}

	public final String getMiles() {
		return miles;
	}

	public final String getOwnerSex() {
		return ownerSex;
	}

	public final String getCarLicence() {
		return carLicence;
	}

	public final String getOwnerMobile() {
		return ownerMobile;
	}

	public final String getOwnerIncome() {
		return ownerIncome;
	}

	public final CarStyle getCarStyle() {
		return carStyle;
	}

	public final CarLikeStyle getCarLike() {
		return carLike;
	}

	/**
	 * Every step sits in one try whose catch does nothing, so parsing stops at the first failure
	 * and later fields stay null. A missing "car_info" leaves every field null, and a "tag_arr"
	 * with one element keeps all owner fields but no carStyle or carLike.
	 */
	public CarArchivesDetail(JSONObject obj) {
		try {
			JSONObject carInfo = obj
					.getJSONObject("car_info");
			// Inside "car_info", each missing key becomes an empty string rather than null.
			this.ownerName = carInfo.optString("owner_name", "");
			this.carId = carInfo.optString("car_id", "");
			this.ownerAge = carInfo.optString("owner_age", "");
			this.buyTime = carInfo.optString("car_buy_time", "");
			this.vinCode = carInfo.optString("vin_code", "");
			this.ownerJob = carInfo.optString("owner_job", "");
			this.driveAge = carInfo.optString("owner_drive_age", "");
			this.miles = carInfo.optString("current_miles", "");
			this.ownerSex = carInfo.optString("owner_sex", "");
			this.ownerTag = carInfo.optString("owner_tag", "");
			this.carLicence = carInfo.optString("car_licence", "");
			this.ownerMobile = carInfo.optString("owner_mobile", "");
			this.ownerIncome = carInfo.optString("owner_income", "");
			JSONArray tags = obj.getJSONArray("tag_arr");
			// Order in "tag_arr" matters: element 0 builds carLike and element 1 builds carStyle,
			// and both must be JSON objects or the cast throws.
			JSONObject likeJson = (JSONObject) tags.get(0);
			JSONObject styleJson = (JSONObject) tags.get(1);
			this.carStyle = new CarStyle(styleJson);
			this.carLike = new CarLikeStyle(likeJson);
		} catch (Exception e) {
		}
	}

	@Override
	public final String toString() {
		return "CMYCarArchivesDetail [owner_name=" + this.ownerName
				+ ", car_id=" + this.carId + ", owner_age=" + this.ownerAge
				+ ", car_buy_time=" + this.buyTime + ", vin_code="
				+ this.vinCode + ", owner_job=" + this.ownerJob
				+ ", owner_drive_age=" + this.driveAge + ", current_miles="
				+ this.miles + ", owner_sex=" + this.ownerSex + ", owner_tag="
				+ this.ownerTag + ", car_licence=" + this.carLicence
				+ ", owner_mobile=" + this.ownerMobile + ", owner_income="
				+ this.ownerIncome + ", carstyle=" + this.carStyle
				+ ", carlike=" + this.carLike + "]";
	}
}
