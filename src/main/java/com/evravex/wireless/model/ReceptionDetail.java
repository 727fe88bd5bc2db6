/*
 * Builds the detail view of one request from a JSON object. Three top-level keys (min_app_date,
 * pay_notify and cz_money) are read first. Everything else comes from the nested case_info object,
 * including a score held as text and an img_list of strings. Both date values pass through
 * DateUtil.formatTime before they are stored. Parsing is layered: failures on the score or the
 * image list are swallowed locally, while a missing case_info skips the whole nested block.
 */
package com.evravex.wireless.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.evravex.wireless.util.DateUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 需求基本信息
 * 
 */
public final class ReceptionDetail implements Serializable {
    /* 需求编号 */
    private String caseCode;
    /* 服务名称 */
    private String spName;
    /* 需求状态 */
    private String status;
    private String supplierName;
    private String map;
    /* 发布时间 */
    private String instime;
    /* 需求内容 */
    private String content;
    /* 回复类型 */
    private String replyType;
    private String replyContent;
    /* 支付状态 */
    private String paid;
    /* 是否结束服务 */
    private String overStatus;
    /* 订单Id */
    private String orderId;
    /* 支付通知 */
    private String payNotify;
    /* 充值金额 */
    private double czMoney;
    /* 支付金额 */
    private double paidMoney;
    /* 最小预约时间 */
    private String minAppDate;
    /* 服务地址 */
    private String addr;
    /**
     * Parsed from text in the constructor; it stays 0 when the value is absent or not a number.
     */
    private float totalScore;
    /**
     * Image address strings from img_list.
     */
    private List imgList;

    public final String getAddr() {
        return addr;
    }

    public final String getStatus() {
        return status;
    }

    public final String getSupplierName() {
        return supplierName;
    }

    public final String getMap() {
        return map;
    }

    public final String getInstime() {
        return instime;
    }

    public final String getContent() {
        return content;
    }

    public final String getReplyContent() {
        return replyContent;
    }

    public final String getPaid() {
        return paid;
    }

    public final String getOverStatus() {
        return overStatus;
    }

    public final List getImgList() {
        return imgList;
    }

    public final String getOrderId() {
        return orderId;
    }

    public final String getPayNotify() {
        return payNotify;
    }

    public final double getCzMoney() {
        return czMoney;
    }

    public final double getPaidMoney() {
        return paidMoney;
    }

    public final String getMinAppDate() {
        return minAppDate;
    }

    public final float getTotalScore() {
        return totalScore;
    }

    /**
     * The three top-level values are read before case_info is touched, so they are set even when
     * case_info is missing.
     */
    public ReceptionDetail(JSONObject obj) {
        this.minAppDate = DateUtil.formatTime(obj.optString("min_app_date", ""));
        this.payNotify = obj.optString("pay_notify", "");
        this.czMoney = obj.optDouble("cz_money", 0);
        try {
            // getJSONObject throws when case_info is absent or not an object. The outer catch then
            // leaves every case field null (not empty text), leaves paidMoney and totalScore at 0,
            // and leaves imgList null.
            JSONObject infoObj = obj.getJSONObject("case_info");
            this.caseCode = infoObj.optString("case_code", "");
            this.spName = infoObj.optString("sp_name", "");
            this.status = infoObj.optString("status", "");
            this.supplierName = infoObj.optString("supplier_name", "");
            this.map = infoObj.optString("map", "");
            this.instime = DateUtil.formatTime(infoObj.optString("instime", ""));
            this.content = infoObj.optString("content", "");
            this.replyType = infoObj.optString("reply_type", "");
            this.replyContent = infoObj.optString("reply_content", "");
            this.paid = infoObj.optString("paid", "");
            this.overStatus = infoObj.optString("over_status", "");
            this.orderId = infoObj.optString("order_id", "");
            this.paidMoney = infoObj.optDouble("paid_money", 0);
            this.addr = infoObj.optString("addr", "");
            // Parse-or-zero: a total_score of "4.5" gives 4.5, a missing key falls back to "0" and
            // so gives 0, and unparsable text is swallowed, leaving 0.
            this.totalScore = 0;
            try {
                this.totalScore = Float.parseFloat(infoObj.optString(
                        "total_score", "0"));
            } catch (Exception e) {
            }

            // Built before the inner try, so a missing img_list still yields an empty list. A
            // non-string element makes the cast throw and ends the loop, keeping the strings
            // already added.
            List<String> imgArr = new ArrayList<String>();
            try {
                JSONArray array = infoObj.getJSONArray("img_list");
                for (int i = 0; i < array.length(); i++) {
                    String imgStr = (String) array.get(i);

                    imgArr.add(imgStr);
                }
            } catch (Exception e) {

            }
            // This is the only assignment to imgList, and it sits inside the outer try, so imgList
            // is null exactly when case_info could not be read.
            this.imgList = imgArr;
        } catch (Exception e) {

        }

    }

    @Override
    public final String toString() {
        return "CMYReceptionInfo [case_code=" + caseCode + ", sp_name="
                + spName + ", status=" + status + ", supplier_name="
                + supplierName + ", map=" + map + ", inttime=" + instime
                + ", content=" + content + ", reply_type=" + replyType
                + ", reply_content=" + replyContent + ", paid=" + paid
                + ", over_status=" + overStatus + ", img_list=" + imgList
                + ", order_id=" + orderId + ", pay_notify=" + payNotify
                + ", cz_money=" + czMoney + ", paid_money=" + paidMoney
                + ", min_app_date=" + minAppDate + ", addr=" + addr
                + ", total_score=" + totalScore + "]";
    }
}
