/*
 * Sends chat queries as server-sent event streams over OkHttp and forwards each stream callback to
 * an observer. onInit creates the shared OkHttpSseManager so its client builder exists before any
 * request. The three-argument query builds a JSON body and sends it through a new SseRequest. It
 * routes the open, event, failure and close callbacks to the observer picked by checkObserver. The
 * latest request is kept so abort can cancel it, and a stream failure sets the chat controller
 * stored for that query to FINISH.
 */
package com.mpaas.ai.connection.okhttp;

import com.alibaba.fastjson.JSONObject;
import com.mpaas.ai.agent.GlobalAgentPool;
import com.mpaas.ai.agent.Query;
import com.mpaas.ai.agent.chat.IChatController;
import com.mpaas.ai.connection.IConnectionController;
import com.mpaas.ai.connection.StreamResponseObserver;
import com.mpaas.ai.kernel.exception.MAException;

import java.util.HashMap;

import okhttp3.Response;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OKHttpConnectController implements IConnectionController {

    private HashMap extParams;
    /**
     * Each query overwrites this field, so abort only reaches the most recent stream.
     */
    private SseRequest request;
    /**
     * The failure callback reads this field when it fires, so it uses whichever controller the
     * latest query stored.
     */
    private IChatController iChatController;
    /**
     * Used as the fallback when a query passes no observer of its own.
     */
    private StreamResponseObserver globalObserver;

    @Override
    public void abort() {
        if (request != null)
            request.cancel();
    }

    @Override
    public void onInit(JSONObject properties) {
        OkHttpSseManager.getInstance();
    }

    @Override
    public void query(Query query, String agentId, String sessionId, StreamResponseObserver observer) {

    }

    @Override
    public void setExtParams(HashMap extParams) {
        this.extParams = extParams;
    }

    @Override
    public void setGlobalResponseObserver(StreamResponseObserver observer) {
        this.globalObserver = observer;
    }


    @Override
    public void query(Query query, String agentId) {
        query(query, null);
    }

    @Override
    public void query(Query query, String agentId, StreamResponseObserver observer) {
        /**
         * 实例化 SseRequest 请求体
         * */
        request = new SseRequest();
        iChatController = GlobalAgentPool.find("").getChatController();

        // The observer is chosen once per query, so all four callbacks of this stream report to
        // the same observer.
        final StreamResponseObserver checkedObserver = checkObserver(observer);

        // The request body holds the query text and agent and session fields, plus empty variables
        // and attachment objects and a test flag set to true.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("agentId", "");
        jsonObject.put("query", query.getQuery());
        jsonObject.put("sessionId", "<SESSION_ID>");
        jsonObject.put("variables", new JSONObject());
        jsonObject.put("attachment", new JSONObject());
        jsonObject.put("test", true);

        // requestUri must run before addEventSourceListener, because the listener is wrapped
        // together with the Request built there; query() then opens the connection.
        request.requestUri("", jsonObject)
                .addEventSourceListener(new EventSourceListener() {

                    @Override
                    public void onClosed(@NotNull EventSource eventSource) {
                        super.onClosed(eventSource);
                        checkedObserver.onClosed();
                    }

                    @Override
                    public void onEvent(@NotNull EventSource eventSource, @Nullable String id, @Nullable String type,
                                        @NotNull String data) {
                        super.onEvent(eventSource, id, type, data);
                        // Only the data payload is forwarded; the event id and type are dropped.
                        checkedObserver.onNext(data);
                    }

                    @Override
                    public void onFailure(@NotNull EventSource eventSource, @Nullable Throwable t,
                                          @Nullable Response response) {
                        super.onFailure(eventSource, t, response);

                        // The throwable and HTTP response are not passed on; the observer receives
                        // a CONNECT_EXCEPTION, and only after that is the chat state set to
                        // FINISH.
                        checkedObserver.onError(new MAException(MAException.CONNECT_EXCEPTION, ""));
                        iChatController.setChatState(IChatController.ChatState.FINISH, null);
                    }

                    @Override
                    public void onOpen(@NotNull EventSource eventSource, @NotNull Response response) {
                        super.onOpen(eventSource, response);

                        // The observer receives null rather than the HTTP response.
                        checkedObserver.onOpen(null);
                    }
                }).query();
    }

    private StreamResponseObserver checkObserver(StreamResponseObserver observer) {
        StreamResponseObserver checkedObserver;
        // The caller's observer comes first, then the global one, and last a no-op observer, so
        // the callbacks can call it without null checks.
        if (observer != null) {
            checkedObserver = observer;
        } else if (globalObserver != null) {
            checkedObserver = globalObserver;
        } else {
            // 对空观察者进行一次处理(防止NPE)
            checkedObserver = new StreamResponseObserver() {
                @Override
                public void onOpen(Object response) {
                }

                @Override
                public void onNext(Object result) {
                }

                @Override
                public void onError(MAException exception) {
                }

                @Override
                public void onClosed() {
                }
            };
        }
        return checkedObserver;
    }

}
