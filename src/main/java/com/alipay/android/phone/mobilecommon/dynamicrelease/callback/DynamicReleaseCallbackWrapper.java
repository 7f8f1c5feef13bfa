package com.alipay.android.phone.mobilecommon.dynamicrelease.callback;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.RequesterConnection;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The callback a request hands out: forwards download events to the adapter (if any), ends with
 * onFinish or onError (the adapter is told the result, the bound connection is unbound) and lets a
 * caller wait for that end. A wrapper is bound to the requester connection that carries its request.
 */
public class DynamicReleaseCallbackWrapper extends IDynamicReleaseCallback.Stub {
    private final DownloadCallbackAdapter adapter;
    private final CountDownLatch finished = new CountDownLatch(1);
    private volatile RequesterConnection connection;
    private volatile int requestId;

    public DynamicReleaseCallbackWrapper() {
        this(null);
    }

    public DynamicReleaseCallbackWrapper(DownloadCallbackAdapter adapter) {
        this.adapter = adapter;
    }

    public void bind(int requestId, RequesterConnection connection) {
        this.requestId = requestId;
        this.connection = connection;
    }

    public boolean isBind() {
        return connection != null;
    }

    /** Waits up to the given seconds for the request to end; true if it ended. */
    public boolean waitFinish(long seconds) throws InterruptedException {
        return seconds > 0 && finished.await(seconds, TimeUnit.SECONDS);
    }

    private void end() {
        RequesterConnection c = connection;
        connection = null;
        if (c != null) c.unbind();
        finished.countDown();
    }

    @Override
    public void onPreDownload(String name, boolean diff) {
        if (adapter != null) adapter.onPreDownload();
    }

    @Override
    public void onDownloadProgressUpdate(String name, double progress, boolean diff) {
        if (adapter != null) adapter.onProgress(progress);
    }

    @Override
    public void onPostDownload(String name, boolean diff) {
        if (adapter != null) adapter.onPostDownload();
    }

    @Override
    public void onDownloadFailed(String name, int code, String msg, boolean diff) {
        if (adapter != null) adapter.onFailed(code, msg);
    }

    @Override
    public void onDownloadCancelled(String name, boolean diff) {
        if (adapter != null) adapter.onCancelled();
    }

    @Override
    public void onFinish(boolean needRestart) {
        if (adapter != null) adapter.notifyResult(true);
        end();
    }

    @Override
    public void onError(int code, String msg) {
        if (adapter != null) adapter.notifyResult(false);
        end();
    }

    @Override
    public String toString() {
        return "DynamicReleaseCallbackWrapper{requestId=" + requestId + ", bound=" + isBind() + "}";
    }
}
