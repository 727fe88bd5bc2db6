package com.evravex.wireless.service;

import java.util.List;

public final class ProductReview extends BaseModel {

    private String reviewer;
    private int rating;
    private double score;
    private String date;
    private String reply;
    private String image;
    private int likeCount;
    private String avatar;
    private String nickname;
    private List images;
    private String time;

    public final String getReviewer() {
        return reviewer;
    }

    public final void setReviewer(String reviewer) {
        this.reviewer = reviewer;
    }

    public final int getRating() {
        return rating;
    }

    public final void setRating(int rating) {
        this.rating = rating;
    }

    public final double getScore() {
        return score;
    }

    public final void setScore(double score) {
        this.score = score;
    }

    public final String getDate() {
        return date;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final String getReply() {
        return reply;
    }

    public final void setReply(String reply) {
        this.reply = reply;
    }

    public final String getImage() {
        return image;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final int getLikeCount() {
        return likeCount;
    }

    public final void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public final String getAvatar() {
        return avatar;
    }

    public final void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public final String getNickname() {
        return nickname;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final List getImages() {
        return images;
    }

    public final void setImages(List images) {
        this.images = images;
    }

    public final String getTime() {
        return time;
    }

    public final void setTime(String time) {
        this.time = time;
    }
}
