/*
 * Serializable merchant record with location coordinates, distance, sales counts, score, address
 * and contact numbers. Data comes in through setters or through a convenience constructor that
 * sets only location, name, score, address and mobile. toString prints every field, including
 * several this class never assigns.
 */
package com.evravex.wireless.service;

import java.io.Serializable;

/**
 * BaseModel does not implement Serializable, so its state is not serialized, and deserialization
 * calls its implicit no-argument constructor.
 */
public final class Merchant extends BaseModel implements Serializable {
    private int areaId; //所属区域ID
    private int totalSuccess; //交易成功总量
    private String listImginfo; //主体商户图片
    private int commentNum; //评论总数
    private int isDel; //是否删除

    private int monthSuccess; //月销量
    private String telNum; //商户固定电话

    /**
     * Only set through setDistance; the convenience constructor fixes it at 0.
     */
    private double distance; //距离

    /**
     * The convenience constructor takes Y before X, matching the order of these fields.
     */
    private double locationY; //商户地址Y
    private double locationX; //商户地址X
    private int supplierId; //主体商户Id
    private String supplierName; //主体商户名称
    private float totalScore; //商户平均分
    private String addr; //商户地址

    private String mobile; //商户联系人电话

    public final int getAreaId() {
        return areaId;
    }

    public final void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public Merchant() {

    }

    /**
     * Besides the six arguments, distance and supplierId are set to 0 explicitly; areaId, sales
     * counts, telNum and the other fields keep their default null or zero.
     */
    public Merchant(double locationY, double locationX, String supplierName, float totalScore, String addr, String mobile) {
        this.locationY = locationY;
        this.locationX = locationX;
        this.distance = 0D;
        this.supplierId = 0;
        this.supplierName = supplierName;
        this.totalScore = totalScore;
        this.addr = addr;
        this.mobile = mobile;
    }


    public final double getLocationY() {
        return locationY;
    }

    public final void setLocationY(double locationY) {
        this.locationY = locationY;
    }

    /**
     * totalSuccess, monthSuccess and telNum can only be written here; toString is their only
     * reader in this class.
     */
    public final void setTotalSuccess(int totalSuccess){
    	this.totalSuccess=totalSuccess;
    }
    public final double getLocationX() {
        return locationX;
    }

    public final void setLocationX(double locationX) {
        this.locationX = locationX;
    }

    public final int getSupplierId() {
        return supplierId;
    }

    public final void setSupplierId(int supplierId) {
        this.supplierId = supplierId;
    }

    public final String getSupplierName() {
        return supplierName;
    }

    public final void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public final float getTotalScore() {
        return totalScore;
    }

    public final void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }
    public final String getAddr() {
        return addr;
    }

    public final void setAddr(String addr) {
        this.addr = addr;
    }
    public final void setMonthSuccess(int monthSuccess){
    	this.monthSuccess=monthSuccess;
    }
    public final void setTelNum(String telNum){
    	this.telNum=telNum;
    }
    public final String getMobile() {
        return mobile;
    }

    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public final double getDistance() {
        return distance;
    }

    public final void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * listImginfo, commentNum and isDel have no setter here, so they print as null or 0 unless
     * filled by deserialization.
     */
    @Override
    public final String toString() {
        return "CMYMerchant [location_y=" + locationY
                + ", area_id=" + areaId
                + ", total_success=" + totalSuccess
                + ", location_x=" + locationX
                + ", list_imginfo=" + listImginfo
                + ", supplier_id=" + supplierId
                + ", supplier_name=" + supplierName
                + ", total_score=" + totalScore
                + ", comment_num=" + commentNum
                + ", is_del=" + isDel
                + ", addr=" + addr
                + ", month_success=" + monthSuccess
                + ", tel_num=" + telNum
                + ", mobile=" + mobile
                + ", distance=" + distance
                + "]";
    }
}
