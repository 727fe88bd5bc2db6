/*
 * Reads an attribute id and title from a JSON object, using empty text for missing keys; only the
 * title is exposed through a getter.
 */
package com.evravex.wireless.model;

import com.evravex.wireless.service.BaseModel;

import org.json.JSONObject;

/**
 * 商品属性Model
 * 
 * 
 */
public final class GoodsAttribute extends BaseModel {

    private String attrId;
    private String attrTitle;

    public final String getAttrTitle() {
        return attrTitle;
    }

    public GoodsAttribute(JSONObject jsonObject) {
        this.attrId = jsonObject.optString("attr_id", "");
        this.attrTitle = jsonObject.optString("attr_title", "");
    }
}
