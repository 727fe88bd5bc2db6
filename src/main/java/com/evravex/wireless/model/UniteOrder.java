/*
 * Parses a combined order from a JSON object: its pay id, total price and status, plus one
 * OrderItem for each element of order_list.
 */
package com.evravex.wireless.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单对象
 * 
 */
public final class UniteOrder {
	/* 订单Id */
	private String unitePayId;
	/* 订单总金额 */
	private double totalPrice;
	/* 订单状态 */
	private String orderStatus;
	/* 订单项 */
	List orderList;

	public final String getUnitePayId() {
		return unitePayId;
	}

	public final double getTotalPrice() {
		return totalPrice;
	}

	public final String getOrderStatus() {
		return orderStatus;
	}

	public final List getOrderList() {
		return orderList;
	}

	public UniteOrder(JSONObject obj) {
		this.unitePayId = obj.optString("unite_pay_id", "");
		this.totalPrice = obj.optDouble("total_price", 0);
		this.orderStatus = obj.optString("order_status", "");

		// Created before the try, so a missing or non-array order_list leaves an empty list. A
		// non-object element ends the loop through a failed cast, keeping the items added before
		// it.
		List<OrderItem> orderItemList = new ArrayList<OrderItem>();
		try {
			JSONArray jsonList = obj.getJSONArray("order_list");
			for (int i = 0; i < jsonList.length(); i++) {
				JSONObject o = (JSONObject) jsonList.get(i);
				orderItemList.add(new OrderItem(o));
			}
		} catch (Exception e) {

		}
		this.orderList = orderItemList;
	}

	@Override
	public final String toString() {
		return "Order [unite_pay_id=" + unitePayId + ", total_price="
				+ totalPrice + ", order_status=" + orderStatus + ", list="
				+ orderList + "]";
	}
}
