/*
 * Groups the data for paying an order: a callback address, the order number, the total and top-up
 * amounts, and a list of items. All of these are passed in by the caller rather than parsed from
 * JSON.
 */
package com.evravex.wireless.model;

import java.util.List;

/**
 * 订单
 * 
 */
public final class OrderPayment {
    /* 回调地址 */
    private String notifyUrl;
    /* 订单号 */
    private String unitePayId;
    /* 总价 */
    private double totalPrice;
    /* 充值金额 */
    private double czMoney;
    /* 订单项 */
    private List list;

    public final double getTotalPrice() {
        return totalPrice;
    }

    public final double getCzMoney() {
        return czMoney;
    }

    public final List getList() {
        return list;
    }

    /**
     * The list reference is stored as given, so later changes the caller makes to that list show
     * through getList.
     */
    public OrderPayment(final String notifyUrl, final String unitePayId,
            final double totalPrice, final double czMoney, final List list) {
        this.notifyUrl = notifyUrl;
        this.unitePayId = unitePayId;
        this.totalPrice = totalPrice;
        this.czMoney = czMoney;
        this.list = list;
    }

    @Override
    public final String toString() {
        return "OrderPay [notify_url=" + notifyUrl + ", unite_pay_id="
                + unitePayId + ", total_price=" + totalPrice + ", cz_money="
                + czMoney + ", list=" + list + "]";
    }
}
