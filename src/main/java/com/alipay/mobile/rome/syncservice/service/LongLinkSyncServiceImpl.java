/*
 * Implements LongLinkSyncService as a thin facade: nearly every method forwards its arguments
 * unchanged to MPaaSLongLinkSyncServiceImpl.getInstance() and returns that singleton's result, so
 * all state lives there. The exceptions are the lifecycle hooks, region-change handling and
 * surviveRegionChange. onCreate and onDestroy hand initialize and release to SyncExecuteTask
 * instead of running them inline. onRegionChangeEvent drives SyncCoordinator directly, and
 * surviveRegionChange answers true without consulting anything. Many methods come in overload
 * pairs, one form taking an extra appName or userId; each form forwards to the singleton method of
 * the same shape.
 */
package com.alipay.mobile.rome.syncservice.service;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alipay.mobile.framework.region.RegionChangeParam;
import com.alipay.mobile.rome.longlinkservice.ISyncStateCallback;
import com.alipay.mobile.rome.longlinkservice.ISyncUpCallback;
import com.alipay.mobile.rome.longlinkservice.ISyncUpResp;
import com.alipay.mobile.rome.longlinkservice.IWalletSyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncInitInfo;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncReportBizRequest;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;
import com.alipay.mobile.rome.longlinkservice.syncmodel.UpdateBizSyncKeyVo;
import com.alipay.mobile.rome.syncsdk.executor.SyncExecutors;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.SyncExecuteTask;
import com.alipay.mobile.rome.syncservice.sync.coordinator.SyncCoordinator;

public class LongLinkSyncServiceImpl extends LongLinkSyncService {
    /**
     * The overload that also takes appName is near the end of the class; both forward to the
     * matching singleton method.
     */
    @Override
    public void cancelSendSyncMsg(String bizType, String msgId) {
        MPaaSLongLinkSyncServiceImpl.getInstance().cancelSendSyncMsg(bizType, msgId);
    }

    /**
     * Returns the singleton's sync key for this app and biz as is; the three-argument form below
     * adds a userId.
     */
    @Override
    public String getBizSyncKey(String appName, String bizType) {
        return MPaaSLongLinkSyncServiceImpl.getInstance().getBizSyncKey(appName, bizType);
    }

    @Override
    public boolean getLinkState() {
        return MPaaSLongLinkSyncServiceImpl.getInstance().getLinkState();
    }

    @Override
    public void initialize(Bundle bundle) {
        MPaaSLongLinkSyncServiceImpl.getInstance().initialize(bundle);
    }

    @Override
    public boolean isConnected() {
        return MPaaSLongLinkSyncServiceImpl.getInstance().isConnected();
    }

    /**
     * Initialization is submitted as a task, so onCreate returns before initialize runs; the
     * bundle is captured as final for the runnable.
     */
    @Override
    protected void onCreate(final Bundle bundle) {
        SyncExecuteTask.submit(new Runnable() {
            @Override
            public void run() {
                LongLinkSyncServiceImpl.this.initialize(bundle);
            }
        });
    }

    /**
     * Release is likewise queued, so work submitted earlier, such as a pending initialize, can
     * still be running when onDestroy returns.
     */
    @Override
    protected void onDestroy(final Bundle bundle) {
        SyncExecuteTask.submit(new Runnable() {
            @Override
            public void run() {
                LongLinkSyncServiceImpl.this.release(bundle);
            }
        });
    }

    /**
     * Only event types 1 and 3 trigger work; any other value is just logged.
     */
    public void onRegionChangeEvent(int eventType, @NonNull RegionChangeParam regionChangeParam) {
        // regionChangeParam is still null-checked despite the annotation, so a null argument logs
        // an empty string instead of throwing.
        LogUtils.i("LongLinkSyncServiceImpl", "[onRegionChangeEvent] eventType = " + eventType + ", " + (regionChangeParam != null ? regionChangeParam.toString() : ""));
        // Type 1 runs synchronously on the caller's thread: the coordinator is told the change
        // started, then its region state is reset.
        if (eventType == 1) {
            SyncCoordinator.onRegionChangeStart();
            SyncCoordinator.resetRegionState();
        } else if (eventType == 3) {
            SyncExecutors.getImpl().getReceiveExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    SyncCoordinator.onRegionChangeEnd();
                }
            });
        }
    }

    @Override
    public ISyncStateCallback.SyncState querySyncState() {
        return MPaaSLongLinkSyncServiceImpl.getInstance().querySyncState();
    }

    @Override
    public void refreshBiz(String bizType) {
        MPaaSLongLinkSyncServiceImpl.getInstance().refreshBiz(bizType);
    }

    /**
     * Deprecated single-argument registration, still forwarded unchanged; registerBizCallback is
     * the form that also supplies a callback.
     */
    @Override
    @Deprecated
    public void registerBiz(String bizType) {
        MPaaSLongLinkSyncServiceImpl.getInstance().registerBiz(bizType);
    }

    @Override
    public void registerBizCallback(String bizType, IWalletSyncCallback callback) {
        MPaaSLongLinkSyncServiceImpl.getInstance().registerBizCallback(bizType, callback);
    }

    @Override
    public void registerSendCallback(String bizType, ISyncUpCallback callback) {
        MPaaSLongLinkSyncServiceImpl.getInstance().registerSendCallback(bizType, callback);
    }

    @Override
    public void registerSyncStateCallback(ISyncStateCallback callback) {
        MPaaSLongLinkSyncServiceImpl.getInstance().registerSyncStateCallback(callback);
    }

    /**
     * Runs on the caller's thread when called directly; onDestroy reaches it only through the
     * submitted task.
     */
    @Override
    public void release(Bundle bundle) {
        MPaaSLongLinkSyncServiceImpl.getInstance().release(bundle);
    }

    @Override
    public void reportBizRequest(SyncReportBizRequest syncReportBizRequest) {
        MPaaSLongLinkSyncServiceImpl.getInstance().reportBizRequest(syncReportBizRequest);
    }

    @Override
    public void reportCmdReceived(SyncCommand syncCommand) {
        MPaaSLongLinkSyncServiceImpl.getInstance().reportCmdReceived(syncCommand);
    }

    @Override
    public void reportCommandHandled(SyncCommand syncCommand) {
        MPaaSLongLinkSyncServiceImpl.getInstance().reportCommandHandled(syncCommand);
    }

    @Override
    public void reportMsgReceived(String userId, String bizType, String msgId) {
        MPaaSLongLinkSyncServiceImpl.getInstance().reportMsgReceived(userId, bizType, msgId);
    }

    /**
     * Returns the singleton's boolean result for the raw string message unchanged.
     */
    @Override
    public boolean sendSyncMsg(String bizType, String msg) {
        return MPaaSLongLinkSyncServiceImpl.getInstance().sendSyncMsg(bizType, msg);
    }

    /**
     * The returned string is whatever the singleton produces for the message; this class does not
     * inspect it.
     */
    @Override
    public String sendSyncMsgNeedCallback(SyncUpMessage syncUpMessage) {
        return MPaaSLongLinkSyncServiceImpl.getInstance().sendSyncMsgNeedCallback(syncUpMessage);
    }

    /**
     * The type parameter K is only passed through to the response handler; no conversion happens
     * here.
     */
    @Override
    public <K> String sendSyncMsgWithResponse(SyncUpMessage syncUpMessage, ISyncUpResp<K> resp) {
        return MPaaSLongLinkSyncServiceImpl.getInstance().sendSyncMsgWithResponse(syncUpMessage, resp);
    }

    @Override
    public void setInitInfo(SyncInitInfo syncInitInfo) {
        MPaaSLongLinkSyncServiceImpl.getInstance().setInitInfo(syncInitInfo);
    }

    /**
     * Deprecated counterpart of registerBiz, forwarded unchanged.
     */
    @Override
    @Deprecated
    public void unregisterBiz(String bizType) {
        MPaaSLongLinkSyncServiceImpl.getInstance().unregisterBiz(bizType);
    }

    @Override
    public void unregisterBizCallback(String bizType) {
        MPaaSLongLinkSyncServiceImpl.getInstance().unregisterBizCallback(bizType);
    }

    @Override
    public void unregisterSyncStateCallback(ISyncStateCallback callback) {
        MPaaSLongLinkSyncServiceImpl.getInstance().unregisterSyncStateCallback(callback);
    }

    @Override
    public void updateBizSyncKey(UpdateBizSyncKeyVo updateBizSyncKeyVo) {
        MPaaSLongLinkSyncServiceImpl.getInstance().updateBizSyncKey(updateBizSyncKeyVo);
    }

    @Override
    public void updateUserInfo(String userId, String sessionId) {
        MPaaSLongLinkSyncServiceImpl.getInstance().updateUserInfo(userId, sessionId);
    }

    /**
     * Always returns true, whatever the old and new regions are, so this service reports that it
     * survives every region change.
     */
    public boolean surviveRegionChange(String oldRegion, String newRegion) {
        return true;
    }

    /**
     * Foreground and background transitions are forwarded immediately, with no executor hop,
     * unlike onCreate and onDestroy.
     */
    @Override
    public void appToBackground() {
        MPaaSLongLinkSyncServiceImpl.getInstance().appToBackground();
    }

    @Override
    public void appToForeground() {
        MPaaSLongLinkSyncServiceImpl.getInstance().appToForeground();
    }

    /**
     * Three-argument form of cancelSendSyncMsg that adds appName to the biz type and message id.
     */
    @Override
    public void cancelSendSyncMsg(String appName, String bizType, String msgId) {
        MPaaSLongLinkSyncServiceImpl.getInstance().cancelSendSyncMsg(appName, bizType, msgId);
    }

    @Override
    public String getBizSyncKey(String appName, String bizType, String userId) {
        return MPaaSLongLinkSyncServiceImpl.getInstance().getBizSyncKey(appName, bizType, userId);
    }

    @Override
    public void registerBizCallback(String appName, String bizType, IWalletSyncCallback callback) {
        MPaaSLongLinkSyncServiceImpl.getInstance().registerBizCallback(appName, bizType, callback);
    }

    @Override
    public void registerSendCallback(String appName, String bizType, ISyncUpCallback callback) {
        MPaaSLongLinkSyncServiceImpl.getInstance().registerSendCallback(appName, bizType, callback);
    }

    /**
     * Field-by-field form of reportBizRequest; the SyncReportBizRequest overload above takes the
     * same data as one object.
     */
    @Override
    public void reportBizRequest(String userId, String bizType, String syncKey, Long timestamp) {
        MPaaSLongLinkSyncServiceImpl.getInstance().reportBizRequest(userId, bizType, syncKey, timestamp);
    }

    @Override
    public void reportCmdReceived(String userId, String bizType, String commandId) {
        MPaaSLongLinkSyncServiceImpl.getInstance().reportCmdReceived(userId, bizType, commandId);
    }

    @Override
    public void reportCommandHandled(String userId, String bizType, String commandId) {
        MPaaSLongLinkSyncServiceImpl.getInstance().reportCommandHandled(userId, bizType, commandId);
    }

    /**
     * Object form of reportMsgReceived; the string overload above passes userId, bizType and msgId
     * separately.
     */
    @Override
    public void reportMsgReceived(SyncMessage syncMessage) {
        MPaaSLongLinkSyncServiceImpl.getInstance().reportMsgReceived(syncMessage);
    }

    /**
     * Returns the singleton's string for the message unchanged, unlike the boolean-returning
     * overload that takes a raw string.
     */
    @Override
    public String sendSyncMsg(SyncUpMessage syncUpMessage) {
        return MPaaSLongLinkSyncServiceImpl.getInstance().sendSyncMsg(syncUpMessage);
    }

    @Override
    public void unregisterBizCallback(String appName, String bizType) {
        MPaaSLongLinkSyncServiceImpl.getInstance().unregisterBizCallback(appName, bizType);
    }

    /**
     * Field-by-field form of updateBizSyncKey; the UpdateBizSyncKeyVo overload above carries the
     * same data as one object.
     */
    @Override
    public void updateBizSyncKey(String bizType, String userId, String syncKey) {
        MPaaSLongLinkSyncServiceImpl.getInstance().updateBizSyncKey(bizType, userId, syncKey);
    }
}
