package com.mpaas.ai.kernel.model;

import com.alibaba.fastjson.JSONObject;

/** Refused (FORBIDDEN) reply: the text shown instead of an answer. */
public class InterceptSectionInfo extends SectionInfo {
    private String content;

    /**
     * Package-private, so other packages create it through the nested creator.
     */
    InterceptSectionInfo() {}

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
            return new InterceptSectionInfo();
        }
    }
}
