package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseProcessResult;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.RpcContext;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.ToolsLauncher;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.ValraTecProcessor;
import com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StartTiming;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceResult;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import dynamic.release.ValraTecResultHandler;

/**
 * The requesting side's binder (hosted by ValraTecRequestService in the tools process): starts
 * requests on the tools side's launcher, hands RPC results from the main process to it, and turns
 * process results sent back to it into local state (ValraTecResultHandler), telling the callback of
 * the request they belong to.
 */
public class ValraTecRequester extends IDynamicReleaseRequester.Stub {
    public static final String ACTION_PROCESS_RESULT = "com.alipay.android.phone.mobilecommon.dynamicrelease.PROCESS_RESULT";

    private final Context context;
    /** The tools side's launcher: this process's when it is the tools process, else one of its own. */
    private final ValraTecProcessor launcher;
    private final AtomicInteger tokens = new AtomicInteger();
    private final Map<Integer, IDynamicReleaseCallback> callbacks = new ConcurrentHashMap<>();

    ValraTecRequester(Context context) {
        this.context = context;
        ValraTecProcessor processor = ValraTecProcessor.getInstance(context);
        this.launcher = processor instanceof ToolsLauncher ? processor : new ToolsLauncher(context);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    private int register(IDynamicReleaseCallback callback) {
        int token = tokens.incrementAndGet();
        if (callback != null) callbacks.put(token, callback);
        return token;
    }

    @Override
    public int request(Bundle args, IDynamicReleaseCallback callback) {
        int token = register(callback);
        launcher.handleResult(args, token, callback);
        return token;
    }

    /** The main process hands its RPC results here, for the tools side's launcher. */
    @Override
    public int processRpcResult(Bundle body, IDynamicReleaseCallback callback) throws RemoteException {
        byte[] bytes = body.getByteArray("rpc_result");
        if (bytes == null) throw new RemoteException("no rpc_result");
        RpcContext rpcContext = new RpcContext();
        rpcContext.when = body.getInt("valratec_when", StartTiming.WHEN_UNKNOW.getValue());
        rpcContext.trigger = body.getString("valratec_trigger");
        rpcContext.token = register(callback);
        launcher.triggerResource(rpcContext, UnionResourceResult.parseFrom(bytes), callback);
        return rpcContext.token;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleAction(String action, Bundle extras) {
        if (!ACTION_PROCESS_RESULT.equals(action) || extras == null) return;
        extras.setClassLoader(ValraTecRequester.class.getClassLoader());
        DynamicReleaseProcessResult result = extras.getParcelable("dynamic_release_process_result");
        int token = extras.getInt("dynamic_release_process_token");
        List<DynamicReleaseEntity> rollback = extras.getParcelableArrayList("dynamic_release_process_rollback");
        List<DynamicReleaseEntity> apply = extras.getParcelableArrayList("dynamic_release_process_apply");
        new ValraTecResultHandler().handleProcessResult(context, result,
                extras.getString("dynamic_release_process_type"), extras.getString("dynamic_release_process_version"),
                rollback, apply, callbacks.remove(token));
    }
}
