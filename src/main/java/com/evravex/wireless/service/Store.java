/*
 * Mutable store item record. Only name, model, brandName and oilLitre can be read back; price,
 * marketProfits, image, quantity, params, bcId and profits have setters only.
 */
package com.evravex.wireless.service;

public final class Store extends BaseModel {

    private String name;
    private double price;
    /**
     * marketProfits is a double, while profits is kept as a String.
     */
    private double marketProfits;
    private String image;
    private int quantity;
    private String model;
    private String params;
    /**
     * bcId is a String id with no format check.
     */
    private String bcId;
    private String brandName;
    private String profits;
    /**
     * Kept as a string with no numeric parsing.
     */
    private String oilLitre;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPrice(double price) {
        this.price = price;
    }

    public final void setMarketProfits(double marketProfits) {
        this.marketProfits = marketProfits;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public final String getModel() {
        return model;
    }

    public final void setModel(String model) {
        this.model = model;
    }

    public final String getBrandName() {
        return brandName;
    }

    public final void setParams(String params) {
        this.params = params;
    }

    public final void setBcId(String bcId) {
        this.bcId = bcId;
    }

    public final void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public final void setProfits(String profits) {
        this.profits = profits;
    }

    public final String getOilLitre() {
        return oilLitre;
    }

    public final void setOilLitre(String oilLitre) {
        this.oilLitre = oilLitre;
    }
}
