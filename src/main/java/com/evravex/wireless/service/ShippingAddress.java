package com.evravex.wireless.service;

public final class ShippingAddress extends BaseModel {

    private String name;
    private String phone;
    private String addressDetail;
    private String zipCode;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getPhone() {
        return phone;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final String getAddressDetail() {
        return BaseModel.nonEmptyOrBlank(addressDetail);
    }

    public final void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public final String getZipCode() {
        return BaseModel.nonEmptyOrBlank(zipCode);
    }

    public final void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

}
