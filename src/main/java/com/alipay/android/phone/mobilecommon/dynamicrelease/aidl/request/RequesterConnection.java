package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request;

import android.content.Context;

/**
 * A connection to the requesting side (ValraTecRequester). The requester lives in this app's
 * process, so binding reaches it at once; a connection stays bound until unbind, release or
 * disconnect, and gives no requester after that.
 */
public class RequesterConnection {
    private static ValraTecRequester requester;

    private volatile boolean bound;

    private RequesterConnection() {
    }

    public static RequesterConnection getInstance(Context context) {
        synchronized (RequesterConnection.class) {
            if (requester == null) requester = new ValraTecRequester(context.getApplicationContext());
        }
        return new RequesterConnection();
    }

    /** A connection that is bound already. */
    public static RequesterConnection connect(Context context) {
        RequesterConnection connection = getInstance(context);
        connection.bindRequester();
        return connection;
    }

    /** Binds, waiting up to the given seconds for the requester (here it is there at once). */
    public IDynamicReleaseRequester bindRequester(long waitSeconds, boolean retry) {
        return bindRequester();
    }

    public IDynamicReleaseRequester bindRequester() {
        bound = true;
        return requester;
    }

    public IDynamicReleaseRequester getRequester() {
        if (!bound) bindRequester();
        return requester;
    }

    public void unbind() {
        bound = false;
    }

    public void release() {
        unbind();
    }

    public void disconnect() {
        unbind();
    }
}
