/*
 * Mutable order line record with price, ids, title, pay type, thumbnail, repair flag, supplier
 * name and service date. Unlike the service models around it, it does not extend BaseModel, so it
 * has neither toJsonObject nor the ApiCallback type.
 */
package com.evravex.wireless.service;

public final class OrderInfo {

    /**
     * Price is stored as a double, and no rounding is applied in this class.
     */
    private double price;
    private int recId;
    private String title;
    /**
     * payType and repairFlag are plain ints; this class gives no meaning to particular values.
     */
    private int payType;
    private int goodsId;
    private String goodsThumb;
    private int repairFlag;
    private String supplierName;
    /**
     * Kept as a raw string, with no date parsing or format check.
     */
    private String serviceDate;

    public final double getPrice() {
        return price;
    }

    public final void setPrice(double price) {
        this.price = price;
    }

    public final int getRecId() {
        return recId;
    }

    public final void setRecId(int recId) {
        this.recId = recId;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final int getPayType() {
        return payType;
    }

    public final void setPayType(int payType) {
        this.payType = payType;
    }

    public final int getGoodsId() {
        return goodsId;
    }

    public final void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public final String getGoodsThumb() {
        return goodsThumb;
    }

    public final void setGoodsThumb(String goodsThumb) {
        this.goodsThumb = goodsThumb;
    }

    public final int getRepairFlag() {
        return repairFlag;
    }

    public final void setRepairFlag(int repairFlag) {
        this.repairFlag = repairFlag;
    }

    public final String getSupplierName() {
        return supplierName;
    }

    public final void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public final String getServiceDate() {
        return serviceDate;
    }

    public final void setServiceDate(String serviceDate) {
        this.serviceDate = serviceDate;
    }
}
