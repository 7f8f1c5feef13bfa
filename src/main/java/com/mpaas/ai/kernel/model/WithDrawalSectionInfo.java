package com.mpaas.ai.kernel.model;

import com.alibaba.fastjson.JSONObject;

/** Withdrawn chat: its chatId, and the answer text that replaces it. */
public class WithDrawalSectionInfo extends SectionInfo {
    private String content;

    /**
     * Package-private, so other packages create it through the nested creator.
     */
    WithDrawalSectionInfo() {}

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Each call returns a new instance with the next id from SectionInfo.
     */
    public static class creator implements SectionInfoFactory.Creator {
        @Override
        public SectionInfo create(JSONObject jsonObject) {
            return new WithDrawalSectionInfo();
        }
    }
}
