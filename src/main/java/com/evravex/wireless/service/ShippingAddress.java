/*
 * Mutable address or comment entry. Its supplierName and userName getters pass through
 * BaseModel.nonEmptyOrBlank, while content and addTime are returned exactly as stored.
 */
package com.evravex.wireless.service;

public final class ShippingAddress extends BaseModel {

    private String content;
    private String addTime;
    private String supplierName;
    private String userName;

    public final String getContent() {
        return content;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getAddTime() {
        return addTime;
    }

    public final void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    /**
     * Normalized on read: a stored null or "null" comes back as "", while the stored field itself
     * stays unchanged.
     */
    public final String getSupplierName() {
        return BaseModel.nonEmptyOrBlank(supplierName);
    }

    public final void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public final String getUserName() {
        return BaseModel.nonEmptyOrBlank(userName);
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

}
