/*
 * Read-only promotion entry built from an org.json JSONObject plus a caller-supplied source label;
 * it has no setters, and goodsId and groupImg have no getters here.
 */
package com.evravex.wireless.service;

import org.json.JSONObject;

public final class Promotion extends BaseModel {

    private String source;
    private int actId;
    private String actName;
    private int goodsId;
    private String tips;
    /**
     * Price is kept as the String from the JSON, not as a number as in the other models.
     */
    private String price;
    private String imgPath;
    private String groupImg;



    public final String getSource() {
        return source;
    }

    public final int getActId() {
        return actId;
    }

    public final String getActName() {
        return actName;
    }

    public final String getTips() {
        return tips;
    }

    public final String getPrice() {
        return price;
    }

    public final String getImgPath() {
        return imgPath;
    }

    /**
     * Missing keys give 0 for numbers and "" for text, so an empty JSONObject produces actId 0 and
     * actName "".
     */
    public Promotion(JSONObject json, String source) {
        super();
        this.source = source;

        this.actId = json.optInt("act_id", 0);
        this.actName = json.optString("act_name", "");
        this.goodsId = json.optInt("goods_id", 0);
        this.tips = json.optString("tips", "");
        this.price = json.optString("price", "");
        this.imgPath = json.optString("img_path", "");
        this.groupImg = json.optString("group_img", "");
    }

}
