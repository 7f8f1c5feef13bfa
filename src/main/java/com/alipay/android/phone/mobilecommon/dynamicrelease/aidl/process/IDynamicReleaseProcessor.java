/*
 * Declares the three calls the main-process side of dynamic release answers: processing downloaded
 * releases, recording the server's request limit and unzipping archives.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.process;

import android.os.IInterface;
import android.os.RemoteException;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseProcessResult;

import java.util.List;

/** The processing side of dynamic release (the main process): applies downloaded releases. */
public interface IDynamicReleaseProcessor extends IInterface {
    /**
     * startupItems and downloadItems are the rollback and apply entity lists, in that order.
     */
    DynamicReleaseProcessResult processValraTec(String drt, int token, List startupItems, List downloadItems, String extParam) throws RemoteException;

    void processRpcLimit(long limitMillis) throws RemoteException;

    boolean unzip(String zipPath, String targetDir) throws RemoteException;
}
