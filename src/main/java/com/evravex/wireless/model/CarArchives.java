/*
 * Car record parsed from or written to JSON, and Serializable so it can be passed whole;
 * CMYApplication keeps it as the JSON saved under "current_car". Most getters pass their field
 * through nonEmptyOrBlank, while getIsDefault returns the raw value. toJsonObject writes the same
 * keys the JSON constructor reads, so a saved car parses back with the same values.
 */
package com.evravex.wireless.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.evravex.wireless.service.BaseModel;

public final class CarArchives extends BaseModel implements Serializable {
	private String logId;
	private String brandName;
	private String seriesName;
	private String modelName;
	private String model;
	private String isDefault;
	private String logoUrl;
	private String buyTime;
	private String miles;
	private String year ;

	public final String getLogId() {
		return nonEmptyOrBlank(logId);
	}

	public final String getBrandName() {
		return nonEmptyOrBlank(brandName);
	}

	public final void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public final String getSeriesName() {
		return nonEmptyOrBlank(seriesName);
	}

	public final void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}

	public final String getModelName() {
		return nonEmptyOrBlank(modelName);
	}

	public final void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public final String getModel() {
		return nonEmptyOrBlank(model);
	}

	public final void setModel(String model) {
		this.model = model;
	}

	public final String getIsDefault() {
		// Returned as stored, without nonEmptyOrBlank, so it is null for a car built by the
		// no-argument constructor.
		return this.isDefault;
	}

	public final void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public final void setBuyTime(String buyTime) {
		this.buyTime = buyTime;
	}

	public final String getLogoUrl() {
		return nonEmptyOrBlank(logoUrl);
	}

	public final void setMiles(String miles) {
		this.miles = miles;
	}

	public final String getBuyTime() {
		return nonEmptyOrBlank(buyTime);
	}

	public final String getMiles() {
		return nonEmptyOrBlank(miles);
	}

	public final String getYear() {
		return nonEmptyOrBlank(year);
	}

	public final void setYear(String year) {
		this.year = year;
	}
	
	/**
	 * Assigns every argument as given, including null, with no fallback from buy time to year.
	 */
	public CarArchives(String logId, String brandName, String seriesName,
			String modelName, String model, String isDefault, String logoUrl,
			String buyTime, String miles, String year) {
		this.logId = logId;
		this.brandName = brandName;
		this.seriesName = seriesName;
		this.modelName = modelName;
		this.model = model;
		this.isDefault = isDefault;
		this.logoUrl = logoUrl;
		this.buyTime = buyTime;
		this.miles = miles;
		this.year = year;
	}

	public CarArchives(JSONObject obj) {
		this.brandName = obj.optString("car_brand_name", "");
		String year = obj.optString("car_year", "");
		String buytime = obj.optString("car_buy_time", "");
		// Fall back to the car year when no usable buy time is given
		if (TextUtils.isEmpty(buytime) || buytime.equals("null")|| buytime.equals("0"))
			buytime = year;
		this.buyTime = buytime;
		this.model = obj.optString("car_model","");
		this.miles = obj.optString("current_miles", "");
		this.modelName = obj.optString("car_model_name", "");
		this.logoUrl = obj.optString("car_log_url", "");
		// Unlike the other keys this uses optString without a default, which still yields an empty
		// string when the key is missing.
		this.isDefault = obj.optString("is_default");
		this.seriesName = obj.optString("car_ser_name", "");
		this.logId = obj.optString("log_id", "");
		this.year = year;
	}

	@Override
	public final JSONObject toJsonObject() {
		JSONObject json = new JSONObject();
		try {
			json.putOpt("car_brand_name", this.brandName);
			// The stored buyTime is written, so a year that replaced the buy time is saved as the
			// buy time and survives the next parse unchanged.
			json.putOpt("car_buy_time", this.buyTime);
			json.putOpt("car_model", this.model);
			json.putOpt("current_miles", this.miles);
			json.putOpt("car_model_name", this.modelName);
			json.putOpt("car_log_url", this.logoUrl);
			json.putOpt("is_default", this.isDefault);
			json.putOpt("car_ser_name", this.seriesName);
			json.putOpt("log_id", this.logId);
			json.putOpt("car_year", this.year);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Leaves every field null; CMYApplication returns such a blank car when no usable current car
	 * is saved.
	 */
	public CarArchives() {
		
	}
	@Override
	public final String toString() {
		return "CMYCarArchives [log_id=" + this.logId + ", car_brand_name="
				+ this.brandName + ", car_ser_name=" + this.seriesName
				+ ", car_model_name=" + this.modelName + ", car_model="
				+ this.model + ", is_default=" + this.isDefault
				+ ", car_logo_url=" + this.logoUrl + ", car_buy_time="
				+ this.buyTime + ", current_miles=" + this.miles
				+ ", car_year=" + this.year + "]";
	}
}
