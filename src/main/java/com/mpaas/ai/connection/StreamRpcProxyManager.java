package com.mpaas.ai.connection;

import android.util.Log;

import com.alipay.mobile.stream.api.mpaas.MPStreamClient;
import com.alipay.mobile.stream.api.mpaas.MPStreamContext;
import com.alipay.mobile.stream.api.mpaas.MPStreamingRPC;
import com.alipay.mobile.stream.api.mpaas.MpStreamResponseObserver;
import com.mpaas.ai.connection.grpc.model.biz.service.mrpc.chat.StreamChatRpcFacade;
import com.mpaas.ai.connection.grpc.model.biz.service.mrpc.sync.MGrpcSyncFacade;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.req.ChatReqPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.result.ChatResultPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.sync.SingleSyncMsgPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.sync.SyncBindMsgPB;

/**
 * MPStrem RPC 动态代理管理类
 *
 */
public class StreamRpcProxyManager {
    private static StreamRpcProxyManager instance;
    /**
     * Lives on the singleton, so all callers share one retry count. A success or a final failure
     * resets it to 0.
     */
    private int chatReconnectCount = 0;

    private String TAG = "StreamRpcProxyManager";

    public static StreamRpcProxyManager getInstance() {
        if (null == instance) {
            synchronized (StreamRpcProxyManager.class) {
                if (null == instance) {
                    instance = new StreamRpcProxyManager();
                }
            }
        }
        return instance;
    }

    /**
     * MPStream chat client 失败会尝试3次，成功的话chatReconnectCount会重置为0
     * 失败返回null，需要判断
     * @param chatRpcFacade
     * @param mpStreamContext
     * @param stringObject
     * @return
     */
    public MPStreamClient<ChatReqPB> getMPStreamChatClient(StreamChatRpcFacade chatRpcFacade,
                                                           MPStreamContext mpStreamContext,
                                                           MpStreamResponseObserver<ChatResultPB> stringObject) {
        // Any non-null client counts as success, and the counter resets to 0.
        MPStreamClient<ChatReqPB> client = chatRpcFacade.streamChat(mpStreamContext, stringObject);
        if (null != client) {
            chatReconnectCount = 0;
            return client;
        }

        //chat接口失败，过一会儿重试3次
        try {
            // Waits 500 ms before each retry and blocks the calling thread. An interrupt stops
            // retrying and returns null.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            Log.i("MA_" + TAG, e.toString());
            Thread.currentThread().interrupt();
            chatReconnectCount = 0;
            return null;
        }
        // Starting from 0, the method makes 4 attempts and sleeps 4 times (about 2 s) before it
        // returns null. The count is then reset to 0, so later calls retry in full again.
        if (3 == chatReconnectCount) {
            chatReconnectCount = 0;
            return null;
        }
        chatReconnectCount++;
        // Retries by recursion. Depth is bounded by the counter reaching 3.
        return getMPStreamChatClient(chatRpcFacade, mpStreamContext, stringObject);
    }

    /**
     * 返回 MPStream sync client
     * @param syncRpcFacade
     * @param mpStreamContext
     * @param stringObject
     * @return
     */
    public MPStreamClient<SyncBindMsgPB> getMPStreamSyncClient(MGrpcSyncFacade syncRpcFacade,
                                                               MPStreamContext mpStreamContext,
                                                               MpStreamResponseObserver<SingleSyncMsgPB> stringObject) {
        return syncRpcFacade.sync(mpStreamContext, stringObject);
    }

    /**
     * 生成StreamChatRpcFacade 或者 MGrpcSyncFacade
     * @param clazz
     * @param <T>
     * @return
     */
    public <T> T getStreamingRpcProxy(Class<T> clazz){
        // Passes straight through to MPStreamingRPC and adds no caching or checks.
        return MPStreamingRPC.getStreamingRpcProxy(clazz);
    }
}
