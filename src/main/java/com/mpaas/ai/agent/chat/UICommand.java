/*
 * Describes one operation for the chat UI: an action string taken from the constants below, plus
 * the query and agent it belongs to and a typed payload. The constructor stores all four, and when
 * the payload is a SectionInfo it also writes the action into that payload. Commands are read only
 * through getters, since no setters exist.
 */
package com.mpaas.ai.agent.chat;

import com.mpaas.ai.agent.Agent;
import com.mpaas.ai.agent.Query;
import com.mpaas.ai.kernel.model.SectionInfo;

/**
 * UI 的操作命令
 */
public class UICommand<P> {

    /**
     * Defaults to empty, but the constructor always overwrites it, so it ends up null only when
     * null is passed.
     */
    private String action = "";

    /**  真正存储的 内容消息 */
    private P payload;

    private Query query;

    private Agent agent;

    /**
     * Each action's value repeats its constant name without the ACTION_ prefix, except
     * ACTION_ERROR, whose value keeps it.
     */
    public static final String ACTION_WITHDRAW_CHAT = "WITHDRAW_CHAT";

    /**
     *任务被拦截
     */
    public static final String ACTION_INTERCEPT_CHAT = "INTERCEPT_CHAT";

    /**
     * 正常的回答
     */
    public static final String ACTION_APPEND_ANSWER = "APPEND_ANSWER";
    /**
     * 正常的建议
     */
    public static final String ACTION_APPEND_SUGGEST = "APPEND_SUGGEST";

    /**
     * 需要展示一个问题，一个query
     */
    public static final String ACTION_APPEND_QUERY = "APPEND_QUERY";

    public static final String ACTION_ON_ANSWER_START = "ON_ANSWER_START";
    public static final String ACTION_ON_ANSWER_CLOSED = "ON_ANSWER_CLOSED";
    /**
     * 添加深度思考
     */
    public static final String ACTION_APPEND_DEEP_THINKING = "APPEND_DEEP_THINKING";
    /**
     * 添加计划
     */
    public static final String ACTION_APPEND_THINKING_PLAN = "APPEND_THINKING_PLAN";
    /**
     * 思考中
     */
    public static final String ACTION_APPEND_THINKING = "APPEND_THINKING";
    /**
     * 隐藏思考
     */
    public static final String ACTION_HIDE_THINKING = "HIDE_THINKING";
    /**
     * 展示思考
     */
    public static final String ACTION_SHOW_THINKING = "SHOW_THINKING";
    /**
     * 展示Agent启动Loading
     */
    public static final String ACTION_SHOW_AGENT_START_LOADING = "SHOW_AGENT_START_LOADING";
    /**
     * 隐藏Agent启动Loading
     */
    public static final String ACTION_HIDE_AGENT_START_LOADING = "HIDE_AGENT_START_LOADING";

    public static final String ACTION_TASK_CHAT = "TASK_CHAT";
    /**
     * 任务异常
     */
    public static final String ACTION_ERROR = "ACTION_ERROR";

    public UICommand(String action, Query query, Agent agent, P message) {
        this.action = action;
        this.query = query;
        this.agent = agent;
        this.payload = message;
        // This mutates the passed SectionInfo, so one SectionInfo reused in two commands ends up
        // holding the later command's action.
        if(payload instanceof SectionInfo){
            ((SectionInfo)payload).setAction(action);
        }
    }

    public String getAction() {
        return action;
    }

    public Agent getAgent() {
        return agent;
    }

    public P getPayload() {
        return payload;
    }

    public Query getQuery() {
        return query;
    }

    @Override
    public String toString() {
        // The query and agent are embedded through their own toString, so logging a command also
        // prints the query's user id, text and extra parameters.
        return "Command{" +
                "action='" + action + '\'' +
                ", query='" + query + '\'' +
                ", agent='" + agent + '\'' +
                ", payload=" + payload +
                '}';
    }
}
