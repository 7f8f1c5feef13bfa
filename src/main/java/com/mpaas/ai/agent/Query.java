/*
 * Carries one query's text and context: a type, extra JSON parameters, a card data inject handler,
 * agent, session and user ids, and a process-wide local id. Instances come only from obtain,
 * because the constructor is private. Every setter returns the same instance for chaining.
 */
package com.mpaas.ai.agent;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.mpaas.ai.expression.widget.CardDataInjectHandler;

import java.util.concurrent.atomic.AtomicLong;

public class Query {
    /**
     * Shared by all instances. incrementAndGet keeps ids unique and increasing even when queries
     * are created on several threads.
     */
    private static final AtomicLong idGenerator = new AtomicLong(0);
    private String query = "";
    private String queryType = "";
    private JSONObject extParams;
    private CardDataInjectHandler cardDataInjectHandler;
    /**
     * Fixed at construction from the shared counter, which starts at 0. For example, the first
     * Query gets 1 and the third gets 3.
     */
    private final long localId = idGenerator.incrementAndGet();
    private String agentId;
    private String sessionId;
    private String userId;

    private Query(String query) {
        this.query = query;
        // Starts with an empty JSONObject so that addExtParam works without a prior setExtParam.
        this.extParams = new JSONObject();
    }

    public static  Query obtain(String query) {
        return new Query(query);
    }

    public Query addExtParam(String key, Object v) {
        extParams.put(key, v);
        return this;
    }

    public String getAgentId() {
        return agentId;
    }

    public CardDataInjectHandler getCardDataInjectHandler() {
        return cardDataInjectHandler;
    }

    public JSONObject getExtParams() {
        return extParams;
    }

    public long getLocalId() {
        return localId;
    }

    public String getQuery() {
        return query;
    }

    public String getQueryType() {
        return queryType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public Query setAgentId(String agentId) {
        this.agentId = agentId;
        return this;
    }

    public Query setCardDataInjectHandler(CardDataInjectHandler cardDataInjectHandler) {
        this.cardDataInjectHandler = cardDataInjectHandler;
        return this;
    }

    /**
     * Replaces the whole object. After setExtParam(null), a later addExtParam throws a
     * NullPointerException.
     */
    public Query setExtParam(JSONObject extParam) {
        this.extParams = extParam;
        return this;
    }

    public Query setQueryType(String queryType) {
        this.queryType = queryType;
        return this;
    }

    public Query setSessionId(String sessionId) {
        // Null and empty both become the empty string, so getSessionId returns null only when this
        // setter was never called.
        this.sessionId = TextUtils.isEmpty(sessionId) ? "" : sessionId;
        return this;
    }

    public Query setUserId(String userId) {
        // Same normalization as setSessionId, applied to the user id.
        this.userId = TextUtils.isEmpty(userId) ? "" : userId;
        return this;
    }

    @Override
    public String toString() {
        // Prints only the user id, local id, text and extra parameters; type, agent and session
        // are left out.
        return "Query{" +
                "userId="+userId+
                "localId=" + localId +
                ", query='" + query + '\'' +
                ", extParam=" + extParams +
                '}';
    }
}
