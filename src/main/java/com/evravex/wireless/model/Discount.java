/*
 * Purchasable product offer parsed from one JSON object into strings and numbers, and Serializable
 * so it can be passed whole. The constructor is the only way to fill it. Getters expose most
 * fields, and toString prints all of them.
 */
package com.evravex.wireless.model;

import java.io.Serializable;

import org.json.JSONObject;

public final class Discount implements Serializable {
	private String vipProductId;
	private String canBuy;
	/**
	 * Day count read with optInt, so 0 means either zero days or a missing key.
	 */
	private int serviceDays;
	private String vipLevel;
	private int count;
	private String remark;
	private String serviceType;
	private String cycleType;
	/**
	 * Cycle type and number stay raw strings; nothing here checks or converts them.
	 */
	private String cycleNum;
	private String canBuyMsg;
	private String title;
	private double price;
	private String serviceNum;
	private int soldCount;
	private String icon;
	/**
	 * Read from the camel-case key "errCode", unlike the snake_case keys used for every other
	 * field.
	 */
	private int errCode;
	private String productType;

	public final String getProductType() {
		return this.productType;
	}

	public final int getErrCode() {
		return this.errCode;
	}

	public final String getVipProductId() {
		return this.vipProductId;
	}

	/**
	 * canBuy and canBuyMsg are returned as sent, and callers decide how to read the flag.
	 */
	public final String getCanBuy() {
		return this.canBuy;
	}

	public final int getServiceDays() {
		return this.serviceDays;
	}

	public final String getVipLevel() {
		return this.vipLevel;
	}

	public final String getRemark() {
		return this.remark;
	}

	public final String getServiceType() {
		return this.serviceType;
	}

	public final String getCycleType() {
		return this.cycleType;
	}

	public final String getCycleNum() {
		return this.cycleNum;
	}

	public final String getCanBuyMsg() {
		return this.canBuyMsg;
	}

	public final String getTitle() {
		return this.title;
	}

	public final double getPrice() {
		return this.price;
	}

	public Discount(JSONObject obj) {
		// Missing string keys become empty strings, so no String field is ever null after
		// construction.
		this.vipProductId = obj.optString("vip_product_id", "");
		this.canBuy = obj.optString("can_buy", "");
		// optInt turns a numeric string such as "30" into 30 and yields 0 for a missing or
		// non-numeric value.
		this.serviceDays = obj.optInt("service_days", 0);
		this.vipLevel = obj.optString("vip_level", "");
		this.count = obj.optInt("count", 0);
		this.remark = obj.optString("remark", "");
		this.serviceType = obj.optString("service_type", "");
		this.cycleType = obj.optString("cycle_type", "");
		this.cycleNum = obj.optString("cycle_num", "");
		this.canBuyMsg = obj.optString("can_buy_msg", "");
		this.title = obj.optString("title", "");
		this.price = obj.optInt("price", 0);
		this.serviceNum = obj.optString("service_num", "");
		this.soldCount = obj.optInt("sold_count", 0);
		this.icon = obj.optString("icon", "");
		this.errCode = obj.optInt("errCode", 0);
		this.productType = obj.optString("product_type", "");
	}

	@Override
	public final String toString() {
		return "CMYDiscountAll [vip_product_id=" + this.vipProductId
				+ ", can_buy=" + this.canBuy + ", service_days="
				+ this.serviceDays + ", vip_level=" + this.vipLevel
				+ ", count=" + this.count + ", remark=" + this.remark
				+ ", service_type=" + this.serviceType + ", cycle_type="
				+ this.cycleType + ", cycle_num=" + this.cycleNum
				+ ", can_buy_msg=" + this.canBuyMsg + ", title=" + this.title
				+ ", price=" + this.price + ", service_num=" + this.serviceNum
				+ ", sold_count=" + this.soldCount + ", icon=" + this.icon
				+ ", errCode=" + this.errCode + ", product_type="
				+ this.productType + "]";
	}
}
