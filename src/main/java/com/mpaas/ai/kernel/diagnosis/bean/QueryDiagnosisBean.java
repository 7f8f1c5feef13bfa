/*
 * Mutable record of one query's diagnosis. It holds the query text and id, the outcome (card flag,
 * per-card QueryDiagnosisCubeBean entries, completion, error code and message, timings) and the
 * scene, session, trace, user and agent ids the query ran under. Fields are set and read one by
 * one; the card list is the only collection and is filled through addCards.
 */
package com.mpaas.ai.kernel.diagnosis.bean;

import java.util.ArrayList;
import java.util.List;

public class QueryDiagnosisBean {
    // query信息
    private String query;
    private String queryId;

    // result
    private boolean hasCard = false;
    /**
     * Created empty so addCards never meets null. getCards hands out this same list, so changes
     * made through it show in the bean.
     */
    private List<QueryDiagnosisCubeBean> cards = new ArrayList<>();
    private boolean completed = false;
    private String errorCode;
    private String errorMsg;
    /**
     * Timing fields are stored as given and stay 0 until set; costTime is not derived from
     * startTime and endTime here.
     */
    private long startTime;
    private long endTime;
    private long costTime;

    // 其他信息
    private String sceneCode;
    private String sessionId;
    private String traceId;
    private String userId;
    private String agentId;

    // getters or setters
    public void setQueryId(String queryId) {
        this.queryId = queryId;
    }

    public String getQueryId() {
        return queryId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getAgentId() {
        return agentId;
    }

    /**
     * Appends without checks, so duplicates and null entries are kept.
     */
    public void addCards(QueryDiagnosisCubeBean cubeBean) {
        cards.add(cubeBean);
    }

    /**
     * Empties the list in place rather than replacing it, so a reference obtained from getCards
     * sees it empty too.
     */
    public void clearCard() {
        if (cards != null) {
            cards.clear();
        }
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * hasCard is a separate flag; addCards and clearCard don't update it.
     */
    public void setHasCard(boolean hasCard) {
        this.hasCard = hasCard;
    }

    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<QueryDiagnosisCubeBean> getCards() {
        return cards;
    }

    public boolean getCompleted() {
        return completed;
    }

    public long getCostTime() {
        return costTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public boolean getHasCard() {
        return hasCard;
    }

    public String getQuery() {
        return query;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getUserId() {
        return userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSceneCode() {
        return sceneCode;
    }
}
