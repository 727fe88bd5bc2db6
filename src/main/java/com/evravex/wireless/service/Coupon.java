package com.evravex.wireless.service;

public final class Coupon extends BaseModel {

    private String title;
    private double amount;
    private String code;
    private double minAmount;
    private String validUntil;
    private int quantity;

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setAmount(double amount) {
        this.amount = amount;
    }

    public final double getAmount() {
        return amount;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setMinAmount(double minAmount) {
        this.minAmount = minAmount;
    }

    public final String getCode() {
        return code;
    }

    public final void setValidUntil(String validUntil) {
        this.validUntil = validUntil;
    }

    public final int getQuantity() {
        return quantity;
    }

    public final void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
