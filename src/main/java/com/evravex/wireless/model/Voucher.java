/*
 * Builds one voucher from a JSON object and normalizes each text field before storing it. A JSON
 * null, which optString turns into the text "null", becomes empty text for most fields but "0" for
 * the three time fields and price. The time fields also turn empty text into "0". The score is
 * parsed into a float, and map is the only field copied with no normalization. Values are gathered
 * in locals first and assigned together at the end of the constructor.
 */
package com.evravex.wireless.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 优惠券
 * 
 */
public final class Voucher implements Serializable {
    /* 优惠券Id */
    private String voucherId;
    /* 优惠券名称 */
    private String voucherName;
    /* 商品Id */
    private String ecsGoodsId;
    /* 发布时间 */
    private String instime;
    /* 结束时间 */
    private String endTime;
    /* 优惠券状态 */
    private String voucherStatus;
    /* 描述 */
    private String desc;
    /* 验证码 */
    private String verifyCode;
    /* 订单Id */
    private String orderId;
    /* 供应商Id */
    private String supplierId;
    /* 适用时段 */
    private String appStartTime;
    /* 供应商名称 */
    private String supplierName;
    /* 地址 */
    private String addr;
    /* 电话 */
    private String telNum;
    /* 价格 */
    private String price;
    /* 地图 */
    private String map;
    /**
     * Parsed from total_score in the constructor; it is 0 for a JSON null or an empty value.
     */
    private float totalScore;

    public final float getTotalScore() {
        return totalScore;
    }

    public final String getMap() {
        return map;
    }

    public final String getPrice() {
        return price;
    }

    public final String getVoucherId() {
        return voucherId;
    }

    public final String getVoucherName() {
        return voucherName;
    }

    public final String getEcsGoodsId() {
        return ecsGoodsId;
    }

    public final String getInstime() {
        return instime;
    }

    public final String getEndTime() {
        return endTime;
    }

    public final String getVoucherStatus() {
        return voucherStatus;
    }

    public final String getDesc() {
        return desc;
    }

    public final String getVerifyCode() {
        return verifyCode;
    }

    public final String getOrderId() {
        return orderId;
    }

    public final String getSupplierId() {
        return supplierId;
    }

    public final String getAppStartTime() {
        return appStartTime;
    }

    public final String getSupplierName() {
        return supplierName;
    }

    public final String getAddr() {
        return addr;
    }

    public final String getTelNum() {
        return telNum;
    }

    /**
     * Worked example: {"voucher_name": null, "end_time": "", "tel_num": "123"} gives voucherName
     * "", endTime "0" and telNum "123", while every absent id-like key stays as empty text.
     */
    public Voucher(JSONObject obj) {
        String voucherId = obj.optString("voucher_id", "");
        if (voucherId.equals("null")) {
            voucherId = "";
        }
        String voucherName = obj.optString("voucher_name", "");
        if (voucherName.equals("null")) {
            voucherName = "";
        }
        String ecsGoodsId = obj.optString("ecs_goods_id", "");
        if (ecsGoodsId.equals("null")) {
            ecsGoodsId = "";
        }
        String instime = obj.optString("instime", "");
        // The time fields map both a JSON null and empty text to "0", so a missing key also ends
        // up as "0".
        if (instime.equals("null") || TextUtils.isEmpty(instime)) {
            instime = "0";
        }
        String endtime = obj.optString("end_time", "");
        if (endtime.equals("null") || TextUtils.isEmpty(endtime)) {
            endtime = "0";
        }
        String voucherStatus = obj.optString("voucher_status", "");
        if (voucherStatus.equals("null")) {
            voucherStatus = "";
        }
        String desc = obj.optString("desc", "");
        if (desc.equals("null")) {
            desc = "";
        }
        String appStartTime = obj.optString("app_start_time", "");
        if (appStartTime.equals("null") || TextUtils.isEmpty(appStartTime)) {
            appStartTime = "0";
        }
        String verifyCode = obj.optString("verify_code", "");
        if (verifyCode.equals("null")) {
            verifyCode = "";
        }
        String orderId = obj.optString("order_id", "");
        if (orderId.equals("null")) {
            orderId = "";
        }
        String supplierId = obj.optString("supplier_id", "");
        if (supplierId.equals("null")) {
            supplierId = "";
        }
        String supplierName = obj.optString("supplier_name", "");
        if (supplierName.equals("null")) {
            supplierName = "";
        }
        String addr = obj.optString("addr", "");
        if (addr.equals("null")) {
            addr = "";
        }
        String telNum = obj.optString("tel_num", "");
        if (telNum.equals("null")) {
            telNum = "";
        }
        // price maps the "null" text to "0" but does not check for empty text, so a missing price
        // stays as empty text.
        String price = obj.optString("price", "");
        if (price.equals("null")) {
            price = "0";
        }
        // Parsed without a try block: empty text or "null" gives 0 and "4.5" gives 4.5, but any
        // other non-numeric text makes Float.parseFloat throw NumberFormatException out of the
        // constructor.
        String totalScore = obj.optString("total_score", "");
        if (totalScore.equals("null") || TextUtils.isEmpty(totalScore)) {
            this.totalScore = 0;
        } else {
            this.totalScore = Float.parseFloat(totalScore);
        }
        this.voucherId = voucherId;
        this.voucherName = voucherName;
        this.ecsGoodsId = ecsGoodsId;
        this.instime = instime;
        this.endTime = endtime;
        this.voucherStatus = voucherStatus;
        this.desc = desc;
        this.verifyCode = verifyCode;
        this.orderId = orderId;
        this.supplierId = supplierId;
        this.appStartTime = appStartTime;
        this.supplierName = supplierName;
        this.addr = addr;
        this.telNum = telNum;
        this.price = price;
        // map is read directly, so a JSON null here stays as the text "null" instead of being
        // cleared.
        this.map = obj.optString("map", "");
    }

    @Override
    public final String toString() {
        return "Coupon [voucher_id=" + voucherId + ", voucher_name="
                + voucherName + ", ecs_goods_id=" + ecsGoodsId + ", instime="
                + instime + ", endtime=" + endTime + ", voucher_status="
                + voucherStatus + ", description=" + desc + ", verify_code="
                + verifyCode + ", order_id=" + orderId + ", supplier_id="
                + supplierId + ", app_start_time=" + appStartTime
                + ", supplier_name=" + supplierName + ", addr=" + addr
                + ", tel_num=" + telNum + "]";
    }
}
