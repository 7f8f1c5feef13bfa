/*
 * Keeps a server-to-client sync stream open for one user and scene and hands each received message
 * and each stream failure to a single WithdrawalCallback. register opens the stream with extParams
 * as headers and sends one bind message. isNext records whether a message arrived since the last
 * headers; the owner reads it to choose how soon to register again. completed closes the stream
 * and detaches the callback, so later events are ignored.
 */
package com.mpaas.ai.connection.grpc;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.stream.api.mpaas.MPStreamClient;
import com.alipay.mobile.stream.api.mpaas.MPStreamContext;
import com.alipay.mobile.stream.api.mpaas.MpStreamInfo;
import com.alipay.mobile.stream.api.mpaas.MpStreamResponseObserver;
import com.mpaas.ai.connection.StreamRpcProxyManager;
import com.mpaas.ai.connection.grpc.model.biz.service.mrpc.sync.MGrpcSyncFacade;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model.MapStringString;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.req.EntryStringString;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.sync.SingleSyncMsgPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.sync.SyncBindMsgPB;
import com.mpaas.ai.kernel.common.MALogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrpcSynWithdrawalController {

    public static final String TAG = "MA_SYNC";

    private WithdrawalCallback withdrawalCallback;

    /**
     * gRPC 的一个流式上下文
     */
    protected MPStreamContext currentStreamContext = new MPStreamContext();

    protected MPStreamClient<SyncBindMsgPB> currentClient;

    /**
     * Set to false on each headers event and to true on each message; the owner reads it when an
     * error arrives.
     */
    public boolean isNext = false;

    private HashMap extParams;

    /**
     * The callback is detached only when a client exists; with no client, a registered callback
     * stays attached.
     */
    public void completed() {
        MALogger.i(TAG, "completed");
        if (currentClient != null) {
            currentClient.complete();
            withdrawalCallback = null;
        }
    }

    /**
     * Each call opens a new stream and replaces currentClient; events from every stream go to the
     * same withdrawalCallback field.
     */
    public void register(String userId, String skillId, String sceneCode) {
        MALogger.i(TAG, "sync register");
        MGrpcSyncFacade sync = StreamRpcProxyManager.getInstance().getStreamingRpcProxy(MGrpcSyncFacade.class);

        currentStreamContext = new MPStreamContext();
        if (extParams != null) {
            currentStreamContext.header = extParams;
        }

        MALogger.i(extParams != null ? extParams.toString(): "extParams is null");

        MpStreamResponseObserver<SingleSyncMsgPB> singleSyncMsgPBMpStreamResponseObserver = new MpStreamResponseObserver<SingleSyncMsgPB>() {
            @Override
            public void onCompleted() {
                MALogger.i(TAG, "onCompleted");
            }

            @Override
            public void onError(MpStreamInfo throwable) {
                MALogger.i(TAG, JSON.toJSONString(throwable));
                // Null once completed has run, so errors after closing are not reported.
                if (withdrawalCallback != null) {
                    withdrawalCallback.onError();
                }
            }

            @Override
            public void onInitHeaders(Map<String, String> headers) {
                MALogger.i(TAG, "traceId:" + headers.get("mgw-traceid"));
                isNext = false;
            }

            @Override
            public void onNext(SingleSyncMsgPB singleSyncMsgPB) {
                MALogger.i(TAG, JSON.toJSONString(singleSyncMsgPB));
                isNext = true;
                if (withdrawalCallback != null) {
                    withdrawalCallback.onNext(singleSyncMsgPB);
                }
            }
        };

        currentClient = StreamRpcProxyManager.getInstance().getMPStreamSyncClient(sync, currentStreamContext, singleSyncMsgPBMpStreamResponseObserver);

        SyncBindMsgPB sync_chat = new SyncBindMsgPB();
        MapStringString params = new MapStringString();
        List<EntryStringString> entries = new ArrayList<>();
        EntryStringString entry = new EntryStringString();
        // The bind message always carries the single entry default=sync alongside userId and
        // sceneCode.
        entry.key = "default";
        entry.value = "sync";
        entries.add(entry);
        params.entries = entries;

        sync_chat.userId = userId;
        sync_chat.sceneCode = sceneCode;
        sync_chat.params = params;

        MALogger.d(TAG, "chatReq:" + JSON.toJSONString(sync_chat));
        // With no client nothing is sent and no callback fires, so the owner sees neither an error
        // nor a message.
        if (currentClient != null) {
            MALogger.i(TAG, "sync next");
            currentClient.next(sync_chat);
        }
    }

    public void setExtParams(HashMap extParams) {
        this.extParams = extParams;
    }

    public void setWithdrawalCllback(WithdrawalCallback withdrawalCallback) {
        this.withdrawalCallback = withdrawalCallback;
    }

    /**
     * onError carries no details; the failure is only logged in the stream observer.
     */
    public interface WithdrawalCallback {
        void onError();
        void onNext(SingleSyncMsgPB response);
    }
}
