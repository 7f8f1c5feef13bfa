/*
 * The base record for one chat section, with an id assigned at construction. It carries routing
 * data (action, chat and session ids, scene), display data (view type, isRight flag, index) and
 * the raw source text. Subclasses add their own content and are built by creators registered with
 * SectionInfoFactory. Some setters return this so calls can be chained; the others return void.
 */
package com.mpaas.ai.kernel.model;

import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.atomic.AtomicLong;

public class SectionInfo {
    /**
     * Shared by every SectionInfo and subclass instance. getAndIncrement hands out 0, 1, 2 and so
     * on without duplicates, even when sections are built on several threads.
     */
    private static final AtomicLong idGenerator = new AtomicLong(0);
    protected String action;
    protected String chatId;
    protected SectionParseManage.SECTION_SCENE SceneType;
    protected String sessionId;
    protected boolean hasStream;
    protected boolean isRight;  // 是否是右边
    protected long id;
    protected int index;
    protected JSONObject extParams;
    protected ViewType viewType = null;
    protected String raw;

    /**
     * Starting values: index is -1 until setIndex is called, isRight is false and raw is empty.
     * extParams is an empty JSONObject, so getExtParams is non-null unless setExtParams(null) is
     * called. action, the ids, the scene and viewType stay null.
     */
    protected SectionInfo() {
        this.id = idGenerator.getAndIncrement();
        this.index = -1;
        this.isRight = false;
        this.extParams = new JSONObject();
        this.raw = "";
    }

    public String getAction() {
        return action;
    }

    public String getChatId() {
        return chatId;
    }

    public JSONObject getExtParams() {
        return extParams;
    }

    public long getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public String getRaw() {
        return raw;
    }

    public SectionParseManage.SECTION_SCENE getSceneType() {
        return SceneType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public ViewType getViewType() {
        return viewType;
    }

    public boolean isHasStream() {
        return hasStream;
    }

    public boolean isRight() {
        return isRight;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public SectionInfo setExtParams(JSONObject jsonObject) {
        this.extParams = jsonObject;
        return this;
    }

    public void setHasStream(boolean hasStream) {
        this.hasStream = hasStream;
    }

    /**
     * Overrides the generated id, so ids stay distinct only as long as callers do not reuse a
     * value here.
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * Returns this for chaining, as setExtParams, setRaw, setRight and setViewType also do.
     */
    public SectionInfo setIndex(int index) {
        this.index = index;
        return this;
    }

    public SectionInfo setRaw(String raw) {
        this.raw = raw;
        return this;
    }

    public SectionInfo setRight(boolean isRight) {
        this.isRight = isRight;
        return this;
    }

    public void setSceneType(SectionParseManage.SECTION_SCENE sectionScene) {
        this.SceneType = sectionScene;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public SectionInfo setViewType(ViewType viewType) {
        this.viewType = viewType;
        return this;
    }

    /**
     * Lists only id, viewType, isRight, index, extParams and raw. action, chatId, sessionId, scene
     * and hasStream are left out.
     */
    @Override
    public String toString() {
        return "SectionInfo{" +
            "id=" + id +
            ", type=" + viewType +
            ", isRight=" + isRight +
            ", index=" + index +
            ", extParams=" + extParams +
            ", raw='" + raw + '\'' +
            '}';
    }
}
