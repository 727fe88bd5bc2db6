/*
 * Holds the short record of one request read from a JSON object: its code, status, publish time,
 * payment state and end-of-service flag, all kept as text.
 */
package com.evravex.wireless.model;

import com.evravex.wireless.util.DateUtil;

import org.json.JSONObject;

/**
 * 订单对应的需求信息
 * 
 */
public final class ReceptionRecord {
    /* 需求编号 */
    private String caseCode;
    /* 需求状态 */
    private String status;
    /* 发布需求时间 */
    private String instime;
    /* 支付状态 */
    private String paid;
    /* 是否结束服务 */
    private String overStatus;

    public final String getCaseCode() {
        return caseCode;
    }

    public final String getStatus() {
        return status;
    }

    public final String getInstime() {
        return instime;
    }

    public final String getPaid() {
        return paid;
    }

    public final String getOverStatus() {
        return overStatus;
    }

    public ReceptionRecord(JSONObject obj) {
        this.caseCode = obj.optString("case_code", "");
        this.status = obj.optString("status", "");
        // Only instime goes through DateUtil.formatTime; the other fields keep the server text as
        // is, with empty text for a missing key.
        this.instime = DateUtil.formatTime(obj.optString("instime", ""));
        this.paid = obj.optString("paid", "");
        this.overStatus = obj.optString("over_status", "");
    }

    @Override
    public final String toString() {
        return "CMYReceptionCenter [case_code=" + caseCode + ", status="
                + status + ", inttime=" + instime + ", paid=" + paid
                + ", overstatus=" + overStatus + "]";
    }
}
