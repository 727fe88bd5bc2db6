/*
 * Builds a full order view from one JSON object: ids, price, plan and requirement titles, supplier
 * and appointment data, four review scores plus a report score, status texts and a list of
 * ServiceGoods parsed from goods_list. The constructor keeps parsing failures inside itself, so a
 * bad score falls back to 0 and a bad goods list falls back to what was read so far. Two fields,
 * supplierName and addr, replace a JSON null with fixed display text. Getters expose most fields
 * read-only; nothing changes after construction.
 */
package com.evravex.wireless.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单详情
 */
public final class OrderDetail {
    /* 商品Id */
    private String goodsId;
    /* 订单Id */
    private String orderId;
    /* 订单价格 */
    private double price;
    /* 套餐名称 */
    private String planName;
    /* 需求标题 */
    private String requireTitle;
    /* 一级订单Id */
    private String unitePayId;
    /* 记录时间 */
    private String instime;
    /* 服务商家名称 */
    private String supplierName;
    /* 服务商家地址 */
    private String addr;
    /* 预约时间 */
    private String appStartTime;
    /* 位置 */
    private String map;
    /* 服务码 */
    private String verifyCode;
    /* 车型名称 */
    private String carName;
    /* 综合评分 */
    private float totalScore;
    /* 环境评分 */
    private float envScore;
    /* 质量评分 */
    private float quaScore;
    /* 服务态度评分 */
    private float attScore;
    /* 评论内容 */
    private String content;
    /* 服务报告评价总成绩 */
    private float reportTotalScore;
    /* 是否填写报告 */
    private String isReport;
    /* 订单状态 */
    private String orderStatus;
    /* 验车单状态 */
    private String signoffStatus;
    /* 服务项 */
    private List list;

    public final String getGoodsId() {
        return goodsId;
    }

    public final String getOrderId() {
        return orderId;
    }

    public final double getPrice() {
        return price;
    }

    public final String getRequireTitle() {
        return requireTitle;
    }

    public final String getInstime() {
        return instime;
    }

    public final String getSupplierName() {
        return supplierName;
    }

    public final String getAppStartTime() {
        return appStartTime;
    }

    public final String getAddr() {
        return addr;
    }

    public final String getMap() {
        return map;
    }

    public final String getVerifyCode() {
        return verifyCode;
    }

    public final String getCarName() {
        return carName;
    }

    public final float getTotalScore() {
        return totalScore;
    }

    public final float getEnvScore() {
        return envScore;
    }

    public final float getQuaScore() {
        return quaScore;
    }

    public final float getAttScore() {
        return attScore;
    }

    public final String getContent() {
        return content;
    }

    public final List getList() {
        return list;
    }

    public final String getIsReport() {
        return isReport;
    }

    public final String getOrderStatus() {
        return orderStatus;
    }

    public final String getSignoffStatus() {
        return signoffStatus;
    }

    /**
     * Every text field defaults to empty text when its key is missing, and price defaults to 0.0
     * when missing or not numeric.
     */
    public OrderDetail(JSONObject obj) {
        this.goodsId = obj.optString("goods_id", "");
        this.orderId = obj.optString("order_id", "");
        this.price = obj.optDouble("price", 0);
        this.planName = obj.optString("plan_name", "");
        this.requireTitle = obj.optString("require_title", "");
        this.unitePayId = obj.optString("unit_pay_id", "");
        this.instime = obj.optString("instime", "");
        String supplierName = obj.optString("supplier_name", "");
        // optString yields the text "null" for a JSON null, so that case is caught here and
        // replaced with fixed display text; an absent key still gives empty text.
        if (supplierName.equals("null")) {
            this.supplierName = "所有店铺都可用";
        } else {
            this.supplierName = supplierName;
        }
        String addr = obj.optString("addr", "");
        // Same rule as supplierName: a JSON null address becomes fixed display text, while a
        // missing key stays empty.
        if (addr.equals("null")) {
            this.addr = "查看所有商家地址";
        } else {
            this.addr = addr;
        }
        this.appStartTime = obj.optString("app_start_time", "");
        this.map = obj.optString("map", "");
        this.verifyCode = obj.optString("verify_code", "");
        this.carName = obj.optString("car_name", "");
        // Set before the try so the field stays 0.0 if parsing fails. The default "0.0f" parses
        // because Float.parseFloat accepts a trailing f suffix, so a missing key gives 0.0; "4.5"
        // gives 4.5, while "null" or "abc" throws, the exception is swallowed, and 0.0 remains.
        this.totalScore = 0.0f;
        try {
            this.totalScore = Float.parseFloat(obj.optString("total_score",
                    "0.0f"));
        } catch (Exception e) {
        }
        // Same parse-or-zero pattern as totalScore, applied to env_score.
        this.envScore = 0.0f;
        try {
            this.envScore = Float.parseFloat(obj
                    .optString("env_score", "0.0f"));
        } catch (Exception e) {
        }
        this.quaScore = 0.0f;
        try {
            this.quaScore = Float.parseFloat(obj
                    .optString("qua_score", "0.0f"));
        } catch (Exception e) {
        }
        this.attScore = 0.0f;
        try {
            this.attScore = Float.parseFloat(obj
                    .optString("att_score", "0.0f"));
        } catch (Exception e) {
        }
        this.content = obj.optString("content", "");
        // Same parse-or-zero pattern. Reading the scores as text and then parsing lets both JSON
        // numbers and numeric strings through.
        this.reportTotalScore = 0.0f;
        try {
            this.reportTotalScore = Float.parseFloat(obj.optString(
                    "report_total_score", "0.0f"));
        } catch (Exception e) {
        }
        this.isReport = obj.optString("is_report", "");
        this.orderStatus = obj.optString("order_status", "");
        this.signoffStatus = obj.optString("signoff_status", "");

        // The list is created before the try, so a missing or non-array goods_list leaves it empty
        // rather than null. If an element is not a JSONObject, the cast throws and the loop stops
        // but keeps the items already added. For example, for [A, 5, B] only A's ServiceGoods is
        // kept.
        List<ServiceGoods> serviceGoodsList = new ArrayList<ServiceGoods>();
        try {
            JSONArray jsonList = obj.getJSONArray("goods_list");
            for (int i = 0; i < jsonList.length(); i++) {
                JSONObject o = (JSONObject) jsonList.get(i);
                serviceGoodsList.add(new ServiceGoods(o));
            }
        } catch (Exception e) {

        }
        this.list = serviceGoodsList;
    }

    @Override
    public final String toString() {
        return "Orderdetail [order_id=" + orderId + ", price=" + price
                + ", plan_name=" + planName + ", require_title=" + requireTitle
                + ", unit_pay_id=" + unitePayId + ", instime=" + instime
                + ", supplier_name=" + supplierName + ", app_start_time="
                + appStartTime + ", addr=" + addr + ", map=" + map
                + ", verify_code=" + verifyCode + ", car_name=" + carName
                + ", total_score=" + totalScore + ", env_score=" + envScore
                + ", qua_score=" + quaScore + ", att_score=" + attScore
                + ", content=" + content + ", report_total_score="
                + reportTotalScore + ", list=" + list + ", is_report="
                + isReport + ", order_status=" + orderStatus
                + ", signoff_status=" + signoffStatus + "]";
    }
}
