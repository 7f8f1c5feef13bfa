/*
 * Holds one chat reply: tracing ids, chat and session ids, the asked query with its ask time and
 * latency, a knowledge hit flag and an array of ChatContentBean answer items. Apart from
 * contentList every value is kept as a string, set and read through plain accessors without
 * conversion or checks. appendType starts as "answer" and is the only field with a default.
 */
package com.mpaas.ai.connection.bean;

import java.util.Arrays;

/**
 * 返回对象
 */
public class ChatResponseBean {

    /**
     * 链路追踪ID
     */
    private String traceId;

    /**
     * 多阶段对应traceId
     */
    private String traceIdTarget;

    /**
     * 提问时间
     */
    private String askTime;

    /**
     * chat ID
     */
    private String chatId;

    /**
     * 响应时间
     */
    private String latency;

    /**
     * 用户提问内容
     */
    private String query;

    /**
     * 知识库命中标记
     */
    private String hitKnowledge;

    /**
     * sessionId
     */
    private String sessionId;

    /**
     * 回答内容列表
     */
    private ChatContentBean[] contentList;

    /**
     * Stays "answer" unless setAppendType replaces it; null is accepted like any other value.
     */
    private String appendType = "answer";

    public String getAppendType() {
        return appendType;
    }

    public String getAskTime() {
        return askTime;
    }

    public String getChatId() {
        return chatId;
    }

    /**
     * Returns the stored array itself, so changing its elements changes this bean; it is null
     * until setContentList is called.
     */
    public ChatContentBean[] getContentList() {
        return contentList;
    }

    public String getHitKnowledge() {
        return hitKnowledge;
    }

    public String getLatency() {
        return latency;
    }

    public String getQuery() {
        return query;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getTraceIdTarget() {
        return traceIdTarget;
    }

    public void setAppendType(String appendType) {
        this.appendType = appendType;
    }

    public void setAskTime(String askTime) {
        this.askTime = askTime;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setContentList(ChatContentBean[] contentList) {
        this.contentList = contentList;
    }

    public void setHitKnowledge(String hitKnowledge) {
        this.hitKnowledge = hitKnowledge;
    }

    public void setLatency(String latency) {
        this.latency = latency;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setTraceIdTarget(String traceIdTarget) {
        this.traceIdTarget = traceIdTarget;
    }

    @Override
    public String toString() {
        // appendType is left out of the output; Arrays.toString prints each item through
        // ChatContentBean.toString, and prints null when contentList was never set.
        return "ChatResponseBean{" +
                "traceId='" + traceId + '\'' +
                ", traceIdTarget='" + traceIdTarget + '\'' +
                ", askTime='" + askTime + '\'' +
                ", chatId='" + chatId + '\'' +
                ", latency='" + latency + '\'' +
                ", query='" + query + '\'' +
                ", hitKnowledge='" + hitKnowledge + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", contentList=" + Arrays.toString(contentList) +
                '}';
    }

}
