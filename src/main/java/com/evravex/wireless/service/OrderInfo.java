package com.evravex.wireless.service;

public final class OrderInfo {

    private double totalPrice;
    private int status;
    private String orderSn;
    private int payType;
    private int shippingType;
    private String consignee;
    private int count;
    private String address;
    private String phone;

    public final double getTotalPrice() {
        return totalPrice;
    }

    public final void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final String getOrderSn() {
        return orderSn;
    }

    public final void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public final int getPayType() {
        return payType;
    }

    public final void setPayType(int payType) {
        this.payType = payType;
    }

    public final int getShippingType() {
        return shippingType;
    }

    public final void setShippingType(int shippingType) {
        this.shippingType = shippingType;
    }

    public final String getConsignee() {
        return consignee;
    }

    public final void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final String getAddress() {
        return address;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final String getPhone() {
        return phone;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }
}
