/*
 * Mutable product record with text details, an image array, a spec list, two prices, weight,
 * volume and stock. Values are set from outside; images, specs, price, marketPrice and volume can
 * be written but have no getters in this class.
 */
package com.evravex.wireless.service;

import java.util.List;

public final class ProductInfo extends BaseModel {

    private String name;
    private String brief;
    /**
     * The setter keeps the caller's array reference rather than a copy.
     */
    private String[] images;
    private String brand;
    private String model;
    private String color;
    private String unit;
    /**
     * A raw List with no element type, so whoever reads its elements must cast them.
     */
    private List specs;
    private double price;
    private double marketPrice;
    private double weight;
    private double volume;
    /**
     * Stock is an int, and this class places no limit on its range.
     */
    private int stock;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getBrief() {
        return brief;
    }

    public final void setBrief(String brief) {
        this.brief = brief;
    }

    public final void setImages(String[] images) {
        this.images = images;
    }

    public final String getBrand() {
        return brand;
    }

    public final void setBrand(String brand) {
        this.brand = brand;
    }

    public final String getModel() {
        return model;
    }

    public final void setModel(String model) {
        this.model = model;
    }

    public final String getColor() {
        return color;
    }

    public final void setColor(String color) {
        this.color = color;
    }

    public final String getUnit() {
        return unit;
    }

    public final void setUnit(String unit) {
        this.unit = unit;
    }

    public final void setSpecs(List specs) {
        this.specs = specs;
    }

    public final void setPrice(double price) {
        this.price = price;
    }

    public final void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public final double getWeight() {
        return weight;
    }

    public final void setWeight(double weight) {
        this.weight = weight;
    }

    public final void setVolume(double volume) {
        this.volume = volume;
    }

    public final int getStock() {
        return stock;
    }

    public final void setStock(int stock) {
        this.stock = stock;
    }
}
