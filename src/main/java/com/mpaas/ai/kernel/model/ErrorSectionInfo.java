package com.mpaas.ai.kernel.model;

import com.alibaba.fastjson.JSONObject;

/** Error shown in the chat: code and message of the failure, and its detail as content. */
public class ErrorSectionInfo extends SectionInfo {
    private String content;
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Package-private, so other packages create it through the nested creator.
     */
    ErrorSectionInfo() {}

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
            return new ErrorSectionInfo();
        }
    }
}
