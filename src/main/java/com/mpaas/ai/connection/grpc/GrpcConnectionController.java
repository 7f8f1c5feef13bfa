/*
 * Sends a user query over a streaming gRPC chat call and relays the answer stream to a
 * StreamResponseObserver, while a second, long-lived sync stream listens for withdrawal messages.
 * query builds the sync controller only when none exists, opens a fresh chat stream on every call
 * and sends one ChatReqPB; chat callbacks go to the observer chosen for that call. A WITHDRAW_CHAT
 * sync message sets ACTION_SYNCED, which mutes further chat chunks. Each sync message with content
 * is passed to the newest observer, and then both streams are aborted. A failed sync stream is
 * registered again at once if it had delivered a message since its last headers, otherwise after
 * 60 seconds.
 */
package com.mpaas.ai.connection.grpc;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.stream.api.mpaas.MPStreamClient;
import com.alipay.mobile.stream.api.mpaas.MPStreamContext;
import com.alipay.mobile.stream.api.mpaas.MpStreamInfo;
import com.alipay.mobile.stream.api.mpaas.MpStreamResponseObserver;
import com.mpaas.ai.agent.Query;
import com.mpaas.ai.connection.IConnectionController;
import com.mpaas.ai.connection.StreamResponseObserver;
import com.mpaas.ai.connection.StreamRpcProxyManager;
import com.mpaas.ai.connection.grpc.model.biz.service.mrpc.chat.StreamChatRpcFacade;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.req.ChatReqPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.req.EntryStringString;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.result.ChatResultPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.sync.SingleSyncMsgPB;
import com.mpaas.ai.kernel.common.MALogger;
import com.mpaas.ai.kernel.common.Utils;
import com.mpaas.ai.kernel.exception.MAException;
import com.mpaas.ai.kernel.exception.MAExceptionFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrpcConnectionController implements IConnectionController{
    public static final String TAG = "MA_GRPC";

    /**
     * gRPC 的一个流式上下文
     */
    protected MPStreamContext currentStreamContext = new MPStreamContext();

    protected MPStreamClient<ChatReqPB> mpStreamClient;

    protected StreamResponseObserver globalObserver;

    private HashMap extParams;

    private GrpcSynWithdrawalController grpcSynWithdrawalController;

    /**
     * Created on the constructing thread's Looper, so the delayed sync re-registration runs on
     * that thread; that thread must have a Looper.
     */
    private Handler handler = new Handler(Looper.myLooper());

    /**
     * True from a WITHDRAW_CHAT sync message until the next query or the end of the chat stream;
     * while it is true, chat chunks are dropped. It is volatile because query and the stream
     * callbacks both write it.
     */
    private volatile boolean ACTION_SYNCED = false;

    /**
     * The sync callback is built only once, so it reads this field to reach the observer of the
     * most recent query rather than the one in force when the callback was created.
     */
    private volatile StreamResponseObserver currentObserver;

    /**
     * Closes both streams and drops any pending delayed re-registration. Clearing the sync
     * controller makes the next query build and register a new one. Synchronized: the sync
     * stream's thread aborts on a withdrawal while the host may abort at the same time.
     */
    @Override
    public synchronized void abort() {
        if (mpStreamClient != null) {
            MALogger.d(TAG, "abort");
            mpStreamClient.complete();
            mpStreamClient = null;
        }

        if (grpcSynWithdrawalController != null) {
            grpcSynWithdrawalController.completed();
            grpcSynWithdrawalController = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onInit(JSONObject config) {
        LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
    }

    @Override
    public void query(Query query, String skillId) {
        query(query, skillId, null);
    }

    /**
     * The map is kept by reference and becomes the header of each later chat stream; a sync
     * controller that already exists keeps the map it was given, so call this before the first
     * query or after abort.
     */
    @Override
    public void setExtParams(HashMap extParams) {
        this.extParams = extParams;

    }

    @Override
    public void setGlobalResponseObserver(StreamResponseObserver observer) {
        globalObserver = observer;
    }

    @Override
    public void query(Query query, String skillId, StreamResponseObserver observer) {
        query(query, skillId, null, observer);
    }

    @Override
    public synchronized void query(Query query, String skillId, String sceneCode, StreamResponseObserver observer) {
        // Cleared first so that a withdrawal seen during the previous answer does not mute this
        // one.
        ACTION_SYNCED = false;

        // A per-call observer wins; with none, the global one is used and may itself be null,
        // which the null-client branch below checks.
        final StreamResponseObserver finalObserver = (observer == null)? globalObserver: observer;
        currentObserver = finalObserver;

        // Built only on the first query or the first one after abort; the callback keeps this
        // query's userId, skillId and sceneCode for every later re-registration.
        if (grpcSynWithdrawalController == null) {
            grpcSynWithdrawalController = new GrpcSynWithdrawalController();
            grpcSynWithdrawalController.setExtParams(extParams);
            grpcSynWithdrawalController.setWithdrawalCllback(new GrpcSynWithdrawalController.WithdrawalCallback() {
                @Override
                public void onError() {
                    // isNext is true when the sync stream delivered a message after its last
                    // headers, and then it is registered again at once; a stream that failed
                    // before delivering anything waits 60 seconds via delayInit.
                    if (grpcSynWithdrawalController.isNext) {
                        iniGrpcSynWithdrawalController(query.getUserId(), skillId, sceneCode);
                    } else {
                        delayInit(query, skillId, sceneCode);
                    }
                }

                @Override
                public void onNext(SingleSyncMsgPB response) {
                    if (response.messageContent == null) {
                        return;
                    }
                    Log.i(TAG, "Sync onNext");
                    // Only WITHDRAW_CHAT mutes the chat stream, but every sync message with
                    // content is forwarded and ends in abort.
                    if (response.messageContent.syncType.equals("WITHDRAW_CHAT")) {
                        ACTION_SYNCED = true;
                    }
                    currentObserver.onNext(response);
                    // Because both streams close here, the next query builds and registers a new
                    // sync controller.
                    abort();
                }
            });
            iniGrpcSynWithdrawalController(query.getUserId(), skillId, sceneCode);
        }
        StreamChatRpcFacade proxy = StreamRpcProxyManager.getInstance().getStreamingRpcProxy(StreamChatRpcFacade.class);

        // Each query gets a fresh context, so extParams are applied as headers to every new chat
        // stream.
        currentStreamContext = new MPStreamContext();
        if (extParams != null) {
            currentStreamContext.header = extParams;
        }

        MpStreamResponseObserver<ChatResultPB> mpStreamResponseObserver = new MpStreamResponseObserver<ChatResultPB>() {
            @Override
            public void onCompleted() {
                // Reset on completion and on error so that a withdrawal does not outlive the
                // stream it ended.
                ACTION_SYNCED = false;
                MALogger.d(TAG, "onCompleted");
                finalObserver.onClosed();
            }

            @Override
            public void onError(MpStreamInfo throwable) {
                MALogger.e(TAG, "onError: " + throwable.msg + "---" + throwable.code);
                ACTION_SYNCED = false;
                finalObserver.onError(MAExceptionFactory.createException(throwable));
            }

            @Override
            public void onInitHeaders(Map<String, String> headers) {
                MALogger.d(TAG, "onInitHeaders: " + headers);
                finalObserver.onOpen(headers);
            }

            @Override
            public void onNext(ChatResultPB response) {
                MALogger.d(TAG, "onNext: " + response);
                // Chunks that arrive after a withdrawal are dropped rather than passed on.
                if (!ACTION_SYNCED) {
                    finalObserver.onNext(response);
                }
            }
        };

        // May yield null; the request is then not sent, and the observer gets NO_CLIENT_EXCEPTION
        // instead.
        mpStreamClient = StreamRpcProxyManager.getInstance().getMPStreamChatClient(proxy, currentStreamContext, mpStreamResponseObserver);

        ChatReqPB chat = new ChatReqPB();
        chat.queryType = query.getQueryType();
        chat.userId = query.getUserId();
        chat.sessionId = query.getSessionId();
        chat.query = query.getQuery();
        chat.params = Utils.getExtInfo(query.getExtParams());
        // Sent as an empty list, never null.
        chat.queryList = new ArrayList<>();
        chat.agentId = skillId;
        chat.sceneCode = sceneCode;

        MALogger.d(TAG, "chatReq:" + JSON.toJSONString(chat));
        if (mpStreamClient != null) {
            Log.i(TAG, "mpStreamClient");
            mpStreamClient.next(chat);
        } else {
            Log.i(TAG, "mpStreamClient is null");
            if (finalObserver != null) {
                finalObserver.onError(MAExceptionFactory.createException(MAException.NO_CLIENT_EXCEPTION));
            } else {
                MALogger.e(TAG, "finalObserver is null");
            }
        }
    }

    private void iniGrpcSynWithdrawalController(String userId, String skillId, String sceneCode) {
        grpcSynWithdrawalController.register(userId, skillId, sceneCode);
    }

    /**
     * Removing pending callbacks first leaves at most one pending re-registration after repeated
     * failures; 60000 ms is 60 seconds, and abort also clears it.
     */
    private void delayInit(Query query, String skillId, String sceneCode) {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                iniGrpcSynWithdrawalController(query.getUserId(), skillId, sceneCode);
            }
        }, 60000);
    }

    /**
     * Turns each top-level key of params into a key/value entry, with the value read as a string;
     * null params give an empty list, and the entry order follows keySet.
     */
    private List<EntryStringString> getExtInfo(JSONObject params) {
        List<EntryStringString> list = new ArrayList<>();
        if (params == null) {
            return list;
        }
        for (String key : params.keySet()) {
            EntryStringString wrapper = new EntryStringString();
            wrapper.key = key;
            wrapper.value = params.getString(key);
            list.add(wrapper);
        }
        return list;
    }
}
