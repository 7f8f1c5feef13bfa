package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The requesting side of dynamic release: it takes requests and RPC results to handle (each gives a
 * request id &gt; 0 that later results are reported under) and the actions sent back to it, such as
 * a process result.
 */
public interface IDynamicReleaseRequester extends IInterface {
    int request(Bundle args, IDynamicReleaseCallback callback) throws RemoteException;

    int processRpcResult(Bundle body, IDynamicReleaseCallback callback) throws RemoteException;

    void handleAction(String action, Bundle extras) throws RemoteException;
}
