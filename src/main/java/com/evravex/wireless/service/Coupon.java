package com.evravex.wireless.service;

/**
 * Mutable coupon record holding a goods name, thumbnail, id and two prices; marketPrice and
 * careMap can be set, but this class has no getters for them.
 */
public final class Coupon extends BaseModel {

    private String goodsName;
    /**
     * Prices are stored as double, so decimal amounts are kept as binary floating point.
     */
    private double shopPrice;
    private String goodsThumb;
    private double marketPrice;
    private String careMap;
    /**
     * An int here, while GoodsDetail stores its goodsId as a String.
     */
    private int goodsId;

    public final String getGoodsName() {
        return goodsName;
    }

    public final void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public final void setShopPrice(double shopPrice) {
        this.shopPrice = shopPrice;
    }

    public final double getShopPrice() {
        return shopPrice;
    }

    public final void setGoodsThumb(String goodsThumb) {
        this.goodsThumb = goodsThumb;
    }

    public final void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public final String getGoodsThumb() {
        return goodsThumb;
    }

    public final void setCareMap(String careMap) {
        this.careMap = careMap;
    }

    public final int getGoodsId() {
        return goodsId;
    }

    public final void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }
}
