package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Told how a dynamic-release request goes: its downloads, then its end (onFinish or onError). */
public interface IDynamicReleaseCallback extends IInterface {
    void onPreDownload(String name, boolean diff) throws RemoteException;

    void onDownloadProgressUpdate(String name, double progress, boolean diff) throws RemoteException;

    void onPostDownload(String name, boolean diff) throws RemoteException;

    void onDownloadFailed(String name, int code, String msg, boolean diff) throws RemoteException;

    void onDownloadCancelled(String name, boolean diff) throws RemoteException;

    void onFinish(boolean needRestart) throws RemoteException;

    void onError(int code, String msg) throws RemoteException;

    /** The local binder of a callback: calls in this process reach the object itself. */
    abstract class Stub extends Binder implements IDynamicReleaseCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
