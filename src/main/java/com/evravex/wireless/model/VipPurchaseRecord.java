/*
 * Holds one membership purchase read from a JSON object: identifiers, title, price, payment and
 * time texts, service and plan types, booking flags, and the remaining, total and per-cycle
 * counts. Every text field falls back to empty text and every count falls back to 0 when its key
 * is missing. Prices and times are kept as the server's text, with no parsing or formatting. The
 * class is Serializable, and every field is set once in the constructor with no setters.
 */
package com.evravex.wireless.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 会员购买记录Model
 * 
 */
public final class VipPurchaseRecord implements Serializable {
    /**
     * Purchase identifier, read from vip_buy_id.
     */
    private String vipBuyId;
    /* 标题 */
    private String title;
    /**
     * Kept as text, so no numeric parsing happens here; a missing buy_price gives empty text.
     */
    private String buyPrice;
    /* 说明 */
    private String remark;
    /* 是否已支付 */
    private String isPaid;
    /**
     * Payment time text from pay_time, stored without formatting.
     */
    private String payTime;
    /* 服务类型 */
    private String serviceType;
    /* 剩余次数 */
    private int lastNum;
    /* 套餐到期时间 */
    private String endTime;
    /* 是否可预约 */
    private String canBespoke;
    /* 预约提示 */
    private String canBespokeMsg;
    /* 有效期 */
    private String expireTime;

    /**
     * Icon text from icon, stored as given.
     */
    private String icon;
    /* 套餐类型 */
    private String type;
    /* 总次数 */
    private int lastCount;
    /* 套餐重置类型 */
    private String cycleType;
    /* 重置时循环次数 */
    private int cycleNum;
    /**
     * Order identifier text from order_id.
     */
    private String orderId;
    /* 商品类型 */
    private String productType;

    public final String getProductType() {
        return productType;
    }

    public final String getOrderId() {
        return orderId;
    }

    public final String getVipBuyId() {
        return vipBuyId;
    }

    public final String getTitle() {
        return title;
    }

    public final String getBuyPrice() {
        return buyPrice;
    }

    public final String getRemark() {
        return remark;
    }

    public final String getIsPaid() {
        return isPaid;
    }

    public final String getServiceType() {
        return serviceType;
    }

    public final int getLastNum() {
        return lastNum;
    }

    public final String getEndTime() {
        return endTime;
    }

    public final String getCanBespoke() {
        return canBespoke;
    }

    public final String getCanBespokeMsg() {
        return canBespokeMsg;
    }

    public final String getType() {
        return type;
    }

    public final String getCycleType() {
        return cycleType;
    }

    public final int getCycleNum() {
        return cycleNum;
    }

    public VipPurchaseRecord(JSONObject obj) {

        this.vipBuyId = obj.optString("vip_buy_id", "");
        this.title = obj.optString("title", "");
        this.buyPrice = obj.optString("buy_price", "");
        this.remark = obj.optString("remark", "");
        this.isPaid = obj.optString("is_paid", "");
        this.payTime = obj.optString("pay_time", "");
        this.serviceType = obj.optString("service_type", "");

        // last_num, last_count and cycle_num are read with optInt, so a missing or non-numeric
        // value gives 0 rather than an error, while a numeric string such as "3" is read as 3.
        this.lastNum = obj.optInt("last_num", 0);
        this.endTime = obj.optString("end_time", "");
        this.canBespoke = obj.optString("can_bespoke", "");
        this.canBespokeMsg = obj.optString("can_bespoke_msg", "");
        this.expireTime = obj.optString("expire_time", "");
        this.icon = obj.optString("icon", "");
        this.type = obj.optString("type", "");
        this.lastCount = obj.optInt("last_count", 0);
        this.cycleType = obj.optString("cycle_type", "");
        this.cycleNum = obj.optInt("cycle_num", 0);
        this.orderId = obj.optString("order_id", "");
        this.productType = obj.optString("product_type", "");
    }

    @Override
    public final String toString() {
        return "CMYDiscountMine [vip_buy_id=" + vipBuyId + ", title=" + title
                + ", buy_price=" + buyPrice + ", remark=" + remark
                + ", is_paid=" + isPaid + ", pay_time=" + payTime
                + ", service_type=" + serviceType + ", last_num=" + lastNum
                + ", end_time=" + endTime + ", can_bespoke=" + canBespoke
                + ", can_bespoke_msg=" + canBespokeMsg + ", expire_time="
                + expireTime + ", icon=" + icon + ", type=" + type
                + ", last_count=" + lastCount + ", cycle_type=" + cycleType
                + ", cycle_num=" + cycleNum + ", order_id=" + orderId
                + ", product_type=" + productType + "]";
    }
}
