/*
 * Holds the text of a plain text section and a stream-animation flag that defaults to false. The
 * nested creator ignores its JSON and returns an empty instance, so content is null until set.
 */
package com.mpaas.ai.kernel.model;

import com.alibaba.fastjson.JSONObject;

/** 文本物料 */
public class TextSectionInfo extends SectionInfo {
    private String content;
    private boolean playStreamAnimation = false;

    TextSectionInfo() {}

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
            return new TextSectionInfo();
        }
    }
}
