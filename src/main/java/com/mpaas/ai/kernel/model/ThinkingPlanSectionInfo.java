package com.mpaas.ai.kernel.model;

import com.alibaba.fastjson.JSONObject;

/** Plan step shown while the agent thinks. */
public class ThinkingPlanSectionInfo extends SectionInfo {
    private String content;

    /**
     * Package-private, so other packages create it through the nested creator.
     */
    ThinkingPlanSectionInfo() {}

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
            return new ThinkingPlanSectionInfo();
        }
    }
}
