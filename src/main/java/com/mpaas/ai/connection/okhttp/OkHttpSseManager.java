/*
 * Holds one shared OkHttpClient.Builder, created lazily on the first getInstance call, with
 * one-minute connect and read timeouts. Each SseRequest takes this builder when it is constructed
 * and builds its client from it.
 */
package com.mpaas.ai.connection.okhttp;

import com.mpaas.ai.kernel.common.Utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * okhttp 实现 sse 的管理类
 * */
public class OkHttpSseManager {

    // 单例实例
    private static OkHttpSseManager instance;
    // okhttp 的 builder
    private OkHttpClient.Builder clientBuilder;

    OkHttpSseManager() {
        // 初始化
        init();
    }

    public static OkHttpSseManager getInstance() {
        if (instance == null) {
            instance = new OkHttpSseManager();
        }
        return instance;
    }

    /**
     * 初始化 okhttp builder
     * */
    private void init() {
        // 实例化 okhttp builder
        clientBuilder = new OkHttpClient.Builder();
        // 设置连接超时
        clientBuilder.connectTimeout(1, TimeUnit.MINUTES);
        // 设置读取超时
        clientBuilder.readTimeout(1, TimeUnit.MINUTES);

        // 设置 SSL 信任管理器
        Utils.setSslTrustManager(clientBuilder);
    }

    public OkHttpClient.Builder getClientBuilder() {
        return clientBuilder;
    }

    /**
     * Only SseRequest objects constructed after this call use the new builder, since each one
     * copies the reference in its field initializer.
     */
    public void setClientBuilder(OkHttpClient.Builder clientBuilder) {
        this.clientBuilder = clientBuilder;
    }
}
