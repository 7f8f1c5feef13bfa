/*
 * Carries one answer item of a chat response: a template (name, picture link, id, version), its
 * key-value content in kvMap, a plain text response and two display type markers. ChatResponseBean
 * holds these items in its contentList array, and every field is read and written through plain
 * getters and setters with no checks on the values.
 */
package com.mpaas.ai.connection.bean;

public class ChatContentBean {

    /**
     * 模版文案
     */
    private String templateName;

    /**
     * 模版图片链接
     */
    private String templatePictureUrl;

    /**
     * 模版ID
     */
    private String templateId;

    /**
     * 展示响应类型
     */
    private String displayResponseType;

    /**
     * 模版对应的kv结构的返回内容
     */
    private Object kvMap;

    /**
     * 模版版本号
     */
    private String templateVer;


    /**
     * 文本响应
     */
    private String textResponse;

    /**
     * 移动端定义消费端类型
     */
    private int displayClientType = -1;

    /**
     * Returns -1 until setDisplayClientType is called, so -1 means no client type was set; any
     * int, negative values included, is accepted by the setter.
     */
    public int getDisplayClientType() {
        return displayClientType;
    }

    public String getDisplayResponseType() {
        return displayResponseType;
    }

    /**
     * kvMap is untyped: callers get back whatever object was set, or null, and must cast it
     * themselves.
     */
    public Object getKvMap() {
        return kvMap;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public String getTemplatePictureUrl() {
        return templatePictureUrl;
    }

    public String getTemplateVer() {
        return templateVer;
    }

    public String getTextResponse() {
        return textResponse;
    }

    public void setDisplayClientType(int displayClientType) {
        this.displayClientType = displayClientType;
    }

    public void setDisplayResponseType(String displayResponseType) {
        this.displayResponseType = displayResponseType;
    }

    public void setKvMap(Object kvMap) {
        this.kvMap = kvMap;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public void setTemplatePictureUrl(String templatePictureUrl) {
        this.templatePictureUrl = templatePictureUrl;
    }

    public void setTemplateVer(String templateVer) {
        this.templateVer = templateVer;
    }

    public void setTextResponse(String textResponse) {
        this.textResponse = textResponse;
    }

    @Override
    public String toString() {
        // The output lists every field except templateVer, so two beans that differ only in
        // version print the same; null string fields print as 'null' inside the quotes.
        return "ChatContentBean{" +
                "templateName='" + templateName + '\'' +
                ", templatePictureUrl='" + templatePictureUrl + '\'' +
                ", templateId='" + templateId + '\'' +
                ", displayResponseType='" + displayResponseType + '\'' +
                ", kvMap=" + kvMap +
                ", textResponse='" + textResponse + '\'' +
                ", displayClientType=" + displayClientType +
                '}';
    }
}
