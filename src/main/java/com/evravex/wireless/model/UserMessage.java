/*
 * Holds one user message read from a JSON object, with the unread marker supplied by the caller
 * rather than taken from the JSON. Status is the only field that can change after construction.
 */
package com.evravex.wireless.model;

import org.json.JSONObject;

/**
 * 用户消息
 * 
 * 
 */
public final class UserMessage {
    /* 消息内容 */
    private String contents;
    /* 消息类型 */
    private String type;
    /* 状态 */
    private String status;
    /* 记录时间 */
    private String instime;
    /* 标题 */
    private String title;
    /* 消息Id */
    private String messageId;
    /* 消息跳转链接地址 */
    private String resource;
    /* 未读标记,1:代表未读 */
    private int unread;

    public final String getContents() {
        return contents;
    }

    public final String getType() {
        return type;
    }

    public final String getStatus() {
        return status;
    }

    /**
     * Lets the status text be replaced after parsing; no other field has a setter.
     */
    public final void setStatus(final String status) {
        this.status = status;
    }

    public final String getInstime() {
        return instime;
    }

    public final String getTitle() {
        return title;
    }

    public final String getMessageId() {
        return messageId;
    }

    /**
     * flag is stored directly in unread, so the same JSON can yield a read or an unread message
     * depending on the caller. Missing keys give empty text.
     */
    public UserMessage(JSONObject jsonObject, final int flag) {
        this.contents = jsonObject.optString("contents", "");
        this.type = jsonObject.optString("type", "");
        this.status = jsonObject.optString("status", "");
        this.instime = jsonObject.optString("instime", "");
        this.title = jsonObject.optString("title", "");
        this.messageId = jsonObject.optString("message_id", "");
        this.resource = jsonObject.optString("resource", "");
        this.unread = flag;
    }

    @Override
    public final String toString() {
        return "Message [contents=" + contents + ", type=" + type + ", status="
                + status + ", instime=" + instime + ", title=" + title
                + ", message_id=" + messageId + ", resource=" + resource
                + ", unread=" + unread + "]";
    }
}
