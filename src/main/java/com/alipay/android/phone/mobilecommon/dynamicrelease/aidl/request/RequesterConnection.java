package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A connection to the requesting side: it binds to ValraTecRequestService (the tools process) and
 * gives the requester that service hosts once it is connected. A connection stays bound until
 * unbind, release or disconnect, and gives no requester after that.
 */
public class RequesterConnection implements ServiceConnection {
    /** How long a bind without a given wait waits for the requester. */
    private static final long BIND_WAIT_SECONDS = 10;

    private final Context context;
    private volatile CountDownLatch connected = new CountDownLatch(0);
    private volatile IDynamicReleaseRequester requester;
    private boolean bound;

    private RequesterConnection(Context context) {
        this.context = context;
    }

    public static RequesterConnection getInstance(Context context) {
        return new RequesterConnection(context.getApplicationContext());
    }

    /** A connection that is bound already. */
    public static RequesterConnection connect(Context context) {
        RequesterConnection connection = getInstance(context);
        connection.bindRequester();
        return connection;
    }

    /** Binds, waiting up to the given seconds for the requester; null if it is not there by then. */
    public IDynamicReleaseRequester bindRequester(long waitSeconds, boolean retry) {
        synchronized (this) {
            if (!bound) {
                connected = new CountDownLatch(1);
                bound = context.bindService(new Intent(context, ValraTecRequestService.class), this, Context.BIND_AUTO_CREATE);
            }
            if (!bound) return null;
        }
        try {
            connected.await(waitSeconds, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return requester;
    }

    public IDynamicReleaseRequester bindRequester() {
        return bindRequester(BIND_WAIT_SECONDS, false);
    }

    public IDynamicReleaseRequester getRequester() {
        return bindRequester();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        requester = IDynamicReleaseRequester.Stub.asInterface(service);
        connected.countDown();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        requester = null;
    }

    public synchronized void unbind() {
        if (!bound) return;
        bound = false;
        requester = null;
        context.unbindService(this);
    }

    public void release() {
        unbind();
    }

    public void disconnect() {
        unbind();
    }
}
