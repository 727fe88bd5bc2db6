/*
 * Carries one bonus entry made of an id, a name and a price, built either from explicit values or
 * from a JSON object, and implements Serializable.
 */
package com.evravex.wireless.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 用户红包Model
 * 
 * 
 */
public final class BonusItem implements Serializable {
    /* 红包Id */
    private String bonusId;
    /* 红包名称 */
    private String name;
    /* 红包值 */
    private Double price;

    public final String getBonusId() {
        return bonusId;
    }

    public final String getName() {
        return name;
    }

    public final Double getPrice() {
        return price;
    }

    /**
     * Stores the given values as is, so unlike the JSON constructor a null price can be passed in
     * here.
     */
    public BonusItem(String bonusId, String name, Double price) {
        this.bonusId = bonusId;
        this.name = name;
        this.price = price;
    }

    public BonusItem(JSONObject obj) {
        this.bonusId = obj.optString("bonus_id", "");
        this.name = obj.optString("name", "");
        // A missing or non-numeric price becomes 0.0, boxed to a Double, so the JSON path never
        // leaves price null.
        this.price = obj.optDouble("price", 0);
    }

    @Override
    public final String toString() {
        return "CMYHb [bonus_id=" + bonusId + ", name=" + name + ", price="
                + price + "]";
    }
}
