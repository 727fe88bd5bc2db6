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
	 * Owner fields come from the nested "car_info" object. The two tag groups come from "tag_arr",
	 * where element 0 becomes carLike and element 1 becomes carStyle, so the array's order
	 * matters. Any failure is swallowed and stops parsing. Without car_info, every field stays
	 * null. With car_info but fewer than two tag objects, the owner fields are set while carStyle
	 * and carLike stay null.
	 */
	public CarArchivesDetail(JSONObject paramJSONObject) {
		try {
			JSONObject localJSONObject = paramJSONObject
					.getJSONObject("car_info");
			this.ownerName = localJSONObject.optString("owner_name", "");
			this.carId = localJSONObject.optString("car_id", "");
			this.ownerAge = localJSONObject.optString("owner_age", "");
			this.buyTime = localJSONObject.optString("car_buy_time", "");
			this.vinCode = localJSONObject.optString("vin_code", "");
			this.ownerJob = localJSONObject.optString("owner_job", "");
			this.driveAge = localJSONObject.optString("owner_drive_age", "");
			this.miles = localJSONObject.optString("current_miles", "");
			this.ownerSex = localJSONObject.optString("owner_sex", "");
			this.ownerTag = localJSONObject.optString("owner_tag", "");
			this.carLicence = localJSONObject.optString("car_licence", "");
			this.ownerMobile = localJSONObject.optString("owner_mobile", "");
			this.ownerIncome = localJSONObject.optString("owner_income", "");
			JSONArray localJSONArray = paramJSONObject.getJSONArray("tag_arr");
			JSONObject localJSONObject3 = (JSONObject) localJSONArray.get(0);
			JSONObject localJSONObject2 = (JSONObject) localJSONArray.get(1);
			this.carStyle = new CarStyle(localJSONObject2);
			this.carLike = new CarLikeStyle(localJSONObject3);
		} catch (Exception localException) {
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
