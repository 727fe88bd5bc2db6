/*
 * Mutable detail record for one goods item and its activity: counts, price, activity id and name,
 * purchase message, start and end times, and image arrays. Values arrive only through setters;
 * nothing here parses or checks them. Several fields, such as totalAmount, canBuy, canBuyMsg, the
 * time strings and both arrays, can be set but have no getter in this class.
 */
package com.evravex.wireless.service;

public final class GoodsDetail extends BaseModel {

    private int totalAmount;
    /**
     * canBuy is an int flag, and canBuyMsg holds the matching text; this class does not link or
     * check the two.
     */
    private int canBuy;
    private String actName;
    private String goodsName;

    private int actId;

    private String canBuyMsg;
    /**
     * The setter stores the array reference as given, so later changes the caller makes to that
     * array show through here.
     */
    private String[] activeTimes;
    private double price;

    private String groupImg;
    private int buyCount;
    /**
     * Start and end times are kept as raw strings, with no parsing or ordering check.
     */
    private String endTime;

    /**
     * A String here, while Coupon and GoodsItem hold goodsId as an int.
     */
    private String goodsId;
    private String startTime;

    private String[] descImages;
    private int lastNum;

    private int supplierCount;
    /**
     * No method in this class assigns status, so getStatus returns null on an instance built with
     * the default constructor.
     */
    private String status;



    public final void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public final void setCanBuy(int canBuy) {
        this.canBuy = canBuy;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getActId() {
        return actId;
    }

    public void setActId(int actId) {
        this.actId = actId;
    }

    public void setCanBuyMsg(String canBuyMsg) {
        this.canBuyMsg = canBuyMsg;
    }

    public void setActiveTimes(String[] activeTimes) {
        this.activeTimes = activeTimes;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getGroupImg() {
        return groupImg;
    }

    public void setGroupImg(String groupImg) {
        this.groupImg = groupImg;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setDescImages(String[] descImages) {
        this.descImages = descImages;
    }

    public int getLastNum() {
        return lastNum;
    }

    public void setLastNum(int lastNum) {
        this.lastNum = lastNum;
    }

    public int getSupplierCount() {
        return supplierCount;
    }

    public void setSupplierCount(int supplierCount) {
        this.supplierCount = supplierCount;
    }

    public String getStatus() {
        return status;
    }

}
