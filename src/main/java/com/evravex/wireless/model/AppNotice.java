/*
 * Holds one notice entry read from a JsonObject: an image address, a message id, separate jump
 * targets for the general and iOS cases, a description and a hash. The fields are public, and
 * getters are provided for the image address, description and hash.
 */
package com.evravex.wireless.model;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.service.BaseModel;

/**
 * 系统公告Model
 * 
 * 
 */
public final class AppNotice extends BaseModel {
    /* 广告图片地址 */
    public String imgUrl;
    /* 消息Id */
    public int msgId;
    /* 广告跳转链接 */
    public String resource;
    /* 广告跳转链接(iOS) */
    public String iosResource;
    /* 描述 */
    public String desc;
    /* Hash值 */
    public String hash;

    public final String getImgUrl() {
        return imgUrl;
    }

    public final String getDesc() {
        return desc;
    }

    public final String getHash() {
        return hash;
    }

    public AppNotice(final JsonObject obj) {
        this.imgUrl = obj.optString("img_url", "");
        // msg_id is the one key read with a default of 1 instead of the empty text used for the
        // other keys.
        this.msgId = obj.optInt("msg_id", 1);
        this.resource = obj.optString("resource", "");
        this.iosResource = obj.optString("ios_resource", "");
        this.desc = obj.optString("desc", "");
        this.hash = obj.optString("hash", "");
    }
}
