/*
 * Mutable record describing a combo: titles, type, price, ids, a URL, a fittings list and a
 * maintenance text. Every field has a plain getter and setter, and nothing here parses or checks
 * the values.
 */
package com.evravex.wireless.service;

import java.util.List;

public final class ProductReview extends BaseModel {

    private String comboTitle;
    private int spId;
    private double price;
    private String type;
    private String title;
    /**
     * Holds all goods ids in a single String; no splitting happens in this class.
     */
    private String goodsIds;
    private int spPid;
    private String comboUrl;
    /**
     * pid is a String, while spId and spPid are ints.
     */
    private String pid;
    /**
     * A raw List with no element type; getFittings returns the same object the setter received, so
     * callers share it.
     */
    private List fittings;
    private String regularMaintenance;

    public final String getComboTitle() {
        return comboTitle;
    }

    public final void setComboTitle(String comboTitle) {
        this.comboTitle = comboTitle;
    }

    public final int getSpId() {
        return spId;
    }

    public final void setSpId(int spId) {
        this.spId = spId;
    }

    public final double getPrice() {
        return price;
    }

    public final void setPrice(double price) {
        this.price = price;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getGoodsIds() {
        return goodsIds;
    }

    public final void setGoodsIds(String goodsIds) {
        this.goodsIds = goodsIds;
    }

    public final int getSpPid() {
        return spPid;
    }

    public final void setSpPid(int spPid) {
        this.spPid = spPid;
    }

    public final String getComboUrl() {
        return comboUrl;
    }

    public final void setComboUrl(String comboUrl) {
        this.comboUrl = comboUrl;
    }

    public final String getPid() {
        return pid;
    }

    public final void setPid(String pid) {
        this.pid = pid;
    }

    public final List getFittings() {
        return fittings;
    }

    public final void setFittings(List fittings) {
        this.fittings = fittings;
    }

    public final String getRegularMaintenance() {
        return regularMaintenance;
    }

    public final void setRegularMaintenance(String regularMaintenance) {
        this.regularMaintenance = regularMaintenance;
    }
}
