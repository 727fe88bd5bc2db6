/*
 * Holds one order of a combined payment in read-only fields set by the constructor. The getters
 * only return them, and toString lists them under the reply's own key names.
 */
package com.evravex.wireless.model;

/**
 * One order of a unite order on the pay page (orderPayPage order_list element).
 */
public final class PayOrderItem {
    /* 方案名称 */
    private String planName;
    /* 需求标题 */
    private String requireTitle;
    /* 价格 */
    private double price;
    /* 商户名称 */
    private String supplierName;
    /* 预约时间 */
    private String appStartTime;
    /* 订单Id */
    private String orderId;
    /* 图片 */
    private String img;

    /**
     * Arguments come in field order: plan name, requirement title, price, supplier name,
     * appointment time, order id, image. Swapping two String arguments still compiles.
     */
    public PayOrderItem(String planName, String requireTitle, double price,
            String supplierName, String appStartTime, String orderId, String img) {
        this.planName = planName;
        this.requireTitle = requireTitle;
        this.price = price;
        this.supplierName = supplierName;
        this.appStartTime = appStartTime;
        this.orderId = orderId;
        this.img = img;
    }

    public final String getPlanName() {
        return planName;
    }

    public final String getRequireTitle() {
        return requireTitle;
    }

    public final double getPrice() {
        return price;
    }

    public final String getSupplierName() {
        return supplierName;
    }

    public final String getAppStartTime() {
        return appStartTime;
    }

    public final String getOrderId() {
        return orderId;
    }

    public final String getImg() {
        return img;
    }

    @Override
    public final String toString() {
        // Uses the snake_case reply keys as labels rather than the Java field names.
        return "PayOrderItem [plan_name=" + planName + ", require_title="
                + requireTitle + ", price=" + price + ", supplier_name="
                + supplierName + ", app_start_time=" + appStartTime
                + ", order_id=" + orderId + ", img=" + img + "]";
    }
}
