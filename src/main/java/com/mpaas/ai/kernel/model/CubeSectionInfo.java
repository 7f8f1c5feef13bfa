/*
 * Holds a card section's config JSON, data string, id and version, plus a scrolled flag, all set
 * through setters after construction. The constructor is package-private, so outside code gets
 * instances through the nested creator. That creator ignores the JSON it is given, so every field
 * starts null or false until a caller fills it.
 */
package com.mpaas.ai.kernel.model;

import com.alibaba.fastjson.JSONObject;

/** cube 物料卡 */
public class CubeSectionInfo extends SectionInfo {
    protected JSONObject cardConfigJson;
    protected String cardData;
    protected String cardId;
    protected String cardVer;

    private boolean isScrolled;

    CubeSectionInfo() {}

    public JSONObject getCardConfigJson() {
        return cardConfigJson;
    }

    public String getCardData() {
        return cardData;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardVer() {
        return cardVer;
    }

    public boolean isScrolled() {
        return isScrolled;
    }

    public void setCardConfigJson(JSONObject cardConfigJson) {
        this.cardConfigJson = cardConfigJson;
    }

    public void setCardData(String cardData) {
        this.cardData = cardData;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardVer(String cardVer) {
        this.cardVer = cardVer;
    }

    public void setScrolled(boolean scrolled) {
        isScrolled = scrolled;
    }

    public static class creator implements SectionInfoFactory.Creator{
        @Override
        public SectionInfo create(JSONObject jsonObject) {
            return new CubeSectionInfo();
        }
    }
}
