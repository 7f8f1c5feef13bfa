/*
 * Chainable options for a card: each setter stores one value and returns this so calls can be
 * chained, getters read the values back, and fields stay null or 0 until set.
 */
package com.dalvebex.cube.antcrystal.api;

import com.alibaba.fastjson.JSONObject;

public class CubeCardOptions {

    /**
     * The JSONObject is kept by reference, so later changes to it show through getData.
     */
    private JSONObject data;
    private int flags;
    private String cardId;
    private String templateName;
    private int type;

    public JSONObject getData() {
        return data;
    }

    public int getFlags() {
        return flags;
    }

    public String getCardId() {
        return cardId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public CubeCardOptions setData(JSONObject data) {
        this.data = data;
        return this;
    }

    public CubeCardOptions setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public CubeCardOptions setCardId(String cardId) {
        this.cardId = cardId;
        return this;
    }

    public CubeCardOptions setTemplateName(String templateName) {
        this.templateName = templateName;
        return this;
    }

    public CubeCardOptions setType(int type) {
        this.type = type;
        return this;
    }
}
