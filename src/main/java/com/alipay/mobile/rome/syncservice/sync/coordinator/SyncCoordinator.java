package com.alipay.mobile.rome.syncservice.sync.coordinator;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.service.MPaaSLongLinkSyncServiceImpl;

/**
 * Moves the sync link across a region change: the link is dropped when the change starts and
 * comes back once it has ended.
 */
public final class SyncCoordinator {
    private static volatile boolean regionChanging;

    private SyncCoordinator() {
    }

    public static void onRegionChangeStart() {
        regionChanging = true;
        LogUtils.i("SyncCoordinator", "region change start");
    }

    public static void resetRegionState() {
        MPaaSLongLinkSyncServiceImpl.getInstance().disconnect();
    }

    public static void onRegionChangeEnd() {
        regionChanging = false;
        LogUtils.i("SyncCoordinator", "region change end");
        MPaaSLongLinkSyncServiceImpl.getInstance().connect();
    }

    /** A user is set: the link comes up unless a region change holds it down. */
    public static void onUserInfoSet() {
        if (!regionChanging) {
            MPaaSLongLinkSyncServiceImpl.getInstance().connect();
        }
    }

    public static boolean isRegionChanging() {
        return regionChanging;
    }
}
