/*
 * Holds the text of a query section and a stream-animation flag that starts false. Its creator
 * ignores the JSON and returns an empty instance, so callers must set content afterwards.
 */
package com.mpaas.ai.kernel.model;

import com.alibaba.fastjson.JSONObject;

public class QuerySectionInfo extends SectionInfo {
    private String content;
    private boolean playStreamAnimation = false;

    QuerySectionInfo() {}

    public String getContent() {
        return content;
    }

    public boolean isPlayStreamAnimation() {
        return playStreamAnimation;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPlayStreamAnimation(boolean playStreamAnimation) {
        this.playStreamAnimation = playStreamAnimation;
    }

    public static class creator implements SectionInfoFactory.Creator{
        @Override
        public SectionInfo create(JSONObject jsonObject) {
            return new QuerySectionInfo();
        }
    }
}
