/*
 * Defines the chat transport: onInit takes a JSON config, the query overloads send a Query for a
 * session with an optional agent code and observer, and abort stops the current request.
 */
package com.mpaas.ai.connection;

import com.alibaba.fastjson.JSONObject;
import com.mpaas.ai.agent.Query;

import java.util.HashMap;

public interface IConnectionController {
    void setGlobalResponseObserver(StreamResponseObserver responseObserver);

    void setExtParams(HashMap extParams);

    void onInit(JSONObject config);

    void query(Query query, String sessionId);

    void query(Query query, String sessionId, StreamResponseObserver responseObserver);

    void query(Query query, String sessionId, String agentCode, StreamResponseObserver responseObserver);

    void abort();
}
