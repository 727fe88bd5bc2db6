/*
 * Holds one service item read from a JSON object: its name, quantity and params text. OrderDetail
 * builds one of these for each element of goods_list.
 */
package com.evravex.wireless.model;

import org.json.JSONObject;

/**
 * 服务项对象
 * 
 * 
 */
public final class ServiceGoods {
    private String goodsName;
    private int quantity;
    private String params;

    public final String getGoodsName() {
        return goodsName;
    }

    public final int getQuantity() {
        return quantity;
    }

    public final String getParams() {
        return params;
    }

    public ServiceGoods(JSONObject obj) {
        this.goodsName = obj.optString("goods_name", "");
        // A missing or non-numeric quantity becomes 0.
        this.quantity = obj.optInt("quantity", 0);
        this.params = obj.optString("params", "");
    }

    @Override
    public final String toString() {
        return "ServiceContent [goods_name=" + goodsName + ", quantity="
                + quantity + ", params=" + params + "]";
    }
}
