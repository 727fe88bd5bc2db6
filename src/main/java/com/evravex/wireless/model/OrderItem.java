/*
 * Holds one line of an order list read from a JSON object: order id, price, plan and requirement
 * titles, record time and three status texts. UniteOrder builds one of these for each element of
 * its order_list.
 */
package com.evravex.wireless.model;

import org.json.JSONObject;

/**
 * 订单项
 * 
 */
public final class OrderItem {
    /* 订单Id */
    private String orderId;
    /* 订单价格 */
    private double price;
    /* 套餐名称 */
    private String planName;
    /* 需求标题 */
    private String requireTitle;
    /* 记录时间 */
    private String instime;
    /* 是否填写报告 */
    private String isReport;
    /* 订单状态 */
    private String orderStatus;
    /* 验车单状态 */
    private String signoffStatus;

    public final String getOrderId() {
        return orderId;
    }

    public final double getPrice() {
        return price;
    }

    /**
     * price is the only field with a setter, so it can be changed after parsing; every other field
     * is fixed by the constructor.
     */
    public final void setPrice(final double price) {
        this.price = price;
    }

    public final String getRequireTitle() {
        return requireTitle;
    }

    public final String getInstime() {
        return instime;
    }

    public final String getIsReport() {
        return isReport;
    }

    public final String getOrderStatus() {
        return orderStatus;
    }

    public final String getSignoffStatus() {
        return signoffStatus;
    }

    /**
     * Missing keys give empty text, and a missing or non-numeric price gives 0.0. Status values
     * are kept as raw text with no interpretation.
     */
    public OrderItem(JSONObject obj) {
        this.orderId = obj.optString("order_id", "");
        this.price = obj.optDouble("price", 0);
        this.planName = obj.optString("plan_name", "");
        this.requireTitle = obj.optString("require_title", "");
        this.instime = obj.optString("instime", "");
        this.isReport = obj.optString("is_report", "");
        this.orderStatus = obj.optString("order_status", "");
        this.signoffStatus = obj.optString("signoff_status", "");
    }

    @Override
    public final String toString() {
        return "OrderItem [order_id=" + orderId + ", price=" + price
                + ", plan_name=" + planName + ", require_title=" + requireTitle
                + ", instime=" + instime + ", is_report=" + isReport
                + ", order_status=" + orderStatus + ", signoff_status="
                + signoffStatus + "]";
    }
}
