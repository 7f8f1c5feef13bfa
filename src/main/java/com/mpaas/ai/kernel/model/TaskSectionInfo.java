package com.mpaas.ai.kernel.model;

import com.alibaba.fastjson.JSONObject;

/** Task reply text. */
public class TaskSectionInfo extends SectionInfo {
    private String content;

    /**
     * Package-private, so other packages create it through the nested creator.
     */
    TaskSectionInfo() {}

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
            return new TaskSectionInfo();
        }
    }
}
