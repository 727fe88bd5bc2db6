package com.evravex.wireless.service;

public final class GoodsDetail extends BaseModel {

    private int goodsId;
    private int shopId;
    private String goodsName;
    private String goodsThumb;

    private int sellCount;

    private String brand;
    private String[] images;
    private double price;

    private String description;
    private int commentCount;
    private String category;

    private String unit;
    private String shipping;

    private String[] tags;
    private int rating;

    private int quantity;
    private String status;



    public final void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public final void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsThumb() {
        return goodsThumb;
    }

    public void setGoodsThumb(String goodsThumb) {
        this.goodsThumb = goodsThumb;
    }

    public int getSellCount() {
        return sellCount;
    }

    public void setSellCount(int sellCount) {
        this.sellCount = sellCount;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setShipping(String shipping) {
        this.shipping = shipping;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getStatus() {
        return status;
    }

}
