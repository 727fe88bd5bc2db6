/*
 * Goods list entry built from a JsonObject. The constructor copies the scalar fields with defaults
 * for missing keys, then turns every element of "ext_tags" into a GoodsAttribute. The no-argument
 * constructor leaves every field null or zero, including extTags, and only shopPrice has a setter.
 */
package com.evravex.wireless.service;

import com.evravex.common.json.JsonObject;
import com.evravex.common.json.JsonArray;
import com.evravex.wireless.model.GoodsAttribute;

import java.util.ArrayList;
import java.util.List;

public final class GoodsItem extends BaseModel {

    private String goodsName;
    private double shopPrice;
    private String goodsThumb;
    private double marketPrice;
    private int goodsId;
    private int sellCount;


    private List<GoodsAttribute> extTags;

    public final String getGoodsName() {
        return goodsName;
    }

    public final double getShopPrice() {
        return shopPrice;
    }

    public final void setShopPrice(double shopPrice) {
        this.shopPrice = shopPrice;
    }

    public final String getGoodsThumb() {
        return goodsThumb;
    }

    public final double getMarketPrice() {
        return marketPrice;
    }

    public final int getGoodsId() {
        return goodsId;
    }

    public final int getSellCount() {
        return sellCount;
    }

    /**
     * Returns the list object itself, so callers that change it change this item's tags.
     */
    public final List<GoodsAttribute> getExtTags() {
        return extTags;
    }

    public GoodsItem() {

    }

    /**
     * Missing keys fall back to the given defaults, so a JSON object without "shop_price" gives
     * shopPrice 0.0 and one without "goods_name" gives "".
     */
    public GoodsItem(JsonObject json) {
        super();

        this.goodsName = json.optString("goods_name", "");
        this.shopPrice = json.optDouble("shop_price", 0);
        this.goodsThumb = json.optString("goods_thumb", "");
        this.marketPrice = json.optDouble("market_price", 0);
        this.goodsId = json.optInt("goods_id", 0);
        this.sellCount = json.optInt("sell_count", 0);

        // A new list is created even when ext_tags holds nothing; entries are added in array
        // order.
        extTags = new ArrayList<GoodsAttribute>();
        JsonArray jsonArray = json.getJsonArray("ext_tags");

        for (int i = 0; i < jsonArray.length(); i++) {
            JsonObject item = jsonArray.getJsonObject(i);
            extTags.add(new GoodsAttribute(item));
        }
    }

    @Override
    public final String toString() {
        // Prints only the scalar fields; extTags is not included.
        return "CMYBeautyProgram [goods_name=" + goodsName + ", shop_price="
                + shopPrice + ", goods_thumb=" + goodsThumb + ", market_price="
                + marketPrice + ", goods_id=" + goodsId + ", sell_count="
                + sellCount + "]";
    }
}
