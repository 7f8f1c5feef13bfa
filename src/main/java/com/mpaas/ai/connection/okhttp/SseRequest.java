/*
 * Wraps one SSE POST call: requestUri stores a JSON Request, addEventSourceListener pairs it with
 * a listener in a RealEventSource, query connects it and cancel stops it. The calls must run in
 * that order, because the event source is built from whichever request is stored at that moment.
 */
package com.mpaas.ai.connection.okhttp;

import com.alibaba.fastjson.JSONObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.sse.RealEventSource;
import okhttp3.sse.EventSourceListener;

/**
 * sse 请求体
 * */
public class SseRequest {

    // request body 的媒体类型
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    // okhttp 的 builder
    protected final OkHttpClient.Builder clientBuilder = OkHttpSseManager.getInstance().getClientBuilder();
    // request body 的 json
    protected JSONObject jsonObject = new JSONObject();
    // sse 的请求
    private Request request;
    // sse 的事件源
    private RealEventSource realEventSource;

    /**
     * 事件回调监听
     *
     * @param listener 事件
     */
    public <T extends SseRequest> T addEventSourceListener(EventSourceListener listener) {
        realEventSource = new RealEventSource(request, listener);
        // The unchecked cast lets the caller pick any SseRequest subtype as the return type, and
        // the same object comes back for chaining.
        return (T) this;
    }

    /**
     * 取消请求
     */
    public void cancel() {
        // Does nothing until a listener has been added.
        if (realEventSource != null)
            realEventSource.cancel();
    }

    /**
     * 发起请求
     */
    public void query() {
        // Does nothing until a listener has been added, and each call builds a new OkHttpClient
        // from the shared builder.
        if (realEventSource != null)
            realEventSource.connect(clientBuilder.build());
    }

    /**
     * 请求地址
     *
     * @param uri 请求地址
     */
    public <T extends SseRequest> T requestUri(String uri, JSONObject jsonObject) {

        // The body is serialized once here, so later changes to the passed JSONObject do not
        // affect the request.
        RequestBody body = RequestBody.create(MEDIA_TYPE, jsonObject.toJSONString());

        // Accept asks for an event stream, and Request.Builder.url throws IllegalArgumentException
        // unless uri is a valid http or https URL.
        request = new Request.Builder()
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "text/event-stream")
                .url(uri)
                .post(body)
                .build();

        return (T) this;
    }
}
