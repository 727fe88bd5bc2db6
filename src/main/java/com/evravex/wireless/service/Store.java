package com.evravex.wireless.service;

public final class Store extends BaseModel {

    private String name;
    private double latitude;
    private double longitude;
    private String address;
    private int rank;
    private String phone;
    private String openHours;
    private String notice;
    private String logo;
    private String cover;
    private String banner;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public final void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setRank(int rank) {
        this.rank = rank;
    }

    public final String getPhone() {
        return phone;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final String getLogo() {
        return logo;
    }

    public final void setOpenHours(String openHours) {
        this.openHours = openHours;
    }

    public final void setNotice(String notice) {
        this.notice = notice;
    }

    public final void setLogo(String logo) {
        this.logo = logo;
    }

    public final void setCover(String cover) {
        this.cover = cover;
    }

    public final String getBanner() {
        return banner;
    }

    public final void setBanner(String banner) {
        this.banner = banner;
    }
}
