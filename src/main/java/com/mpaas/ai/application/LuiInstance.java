/*
 * Holds the data for one chat turn: the agent, the query, the chat ID, the view type and a list of
 * sections that only grows. The STATUE_* constants give the status codes, from 0 (none) to 6
 * (recovering), plus 1000 for errors.
 */
package com.mpaas.ai.application;

import com.mpaas.ai.agent.Agent;
import com.mpaas.ai.agent.Query;
import com.mpaas.ai.kernel.model.SectionInfo;
import com.mpaas.ai.kernel.model.ViewType;

import java.util.ArrayList;
import java.util.List;

public class LuiInstance {
    private Agent agent;

    private Query query;

    private String chatId;

    /**
     * Created empty and never replaced, so getAllLuiSections never returns null.
     */
    private List<LuiSection> allLuiSections = new ArrayList<>();

    private ViewType viewType;

    public static final int STATUE_NONE        = 0;

    public static final int STATUE_THINKING    = 1;

    public static final int STATUE_WRITING     = 2;

    public static final int STATUE_PROCESSING  = 3;

    public static final int STATUE_FINISH      = 4;

    public static final int STATUE_RECYCLED    = 5;

    public static final int STATUE_RECOVERING  = 6;

    /**
     * Kept well above the state range so it cannot collide with a new state added after 6.
     */
    public static final int STATUE_ERROR = 1000;

    public Agent getAgent() {
        return agent;
    }

    public void setAgent(Agent agent) {
        this.agent = agent;
    }

    /**
     * Returns the live list, not a copy, so a caller that changes it changes this instance.
     */
    public List<LuiSection> getAllLuiSections() {
        return allLuiSections;
    }

    /**
     * Always returns null; it does not build anything from allLuiSections.
     */
    public List<SectionInfo> getSectionInfoList() {
        return null;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    /**
     * Despite its name it appends: calling it twice with the same section stores that section
     * twice.
     */
    public void setLuiSections(LuiSection section) {
        this.allLuiSections.add(section);
    }

    public Query getQuery() {
        return query;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public void setViewType(ViewType viewType) {
        this.viewType = viewType;
    }

    public ViewType getViewType() {
        return viewType;
    }

    @Override
    public String toString() {
        return "LuiInstance{" +
                "agent=" + agent +
                ", query=" + query +
                ", allLuiSections=" + allLuiSections +
                ", viewType=" + viewType +
                ", chatId='" + chatId + '\'' +
                '}';
    }

    public void release() {

    }
}
