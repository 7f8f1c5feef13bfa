/*
 * Contract between apps and the sync link. Apps set user and app identity, follow link state
 * through ISyncStateCallback, and register per-biz IWalletSyncCallback and ISyncUpCallback
 * handlers. They also acknowledge delivered messages and commands, send SyncUpMessage uplinks, and
 * read or update per-biz sync keys. LongLinkSyncService is the abstract form of it that the
 * framework hands out.
 */
package com.alipay.mobile.rome.longlinkservice;

import android.os.Bundle;

import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncInitInfo;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncReportBizRequest;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;
import com.alipay.mobile.rome.longlinkservice.syncmodel.UpdateBizSyncKeyVo;

/**
 * The sync long-link service: biz callbacks, delivery reports, uplink messages and link state.
 */
public interface ILongLinkSyncService {
    void initialize(Bundle bundle);

    void release(Bundle bundle);

    void setInitInfo(SyncInitInfo syncInitInfo);

    void updateUserInfo(String userId, String sessionId);

    void appToForeground();

    void appToBackground();

    boolean getLinkState();

    boolean isConnected();

    /**
     * Answers one of CONNECTING, CONNECTED or DISCONNECTED, the same enum the registered state
     * callbacks receive.
     */
    ISyncStateCallback.SyncState querySyncState();

    void registerSyncStateCallback(ISyncStateCallback callback);

    void unregisterSyncStateCallback(ISyncStateCallback callback);

    /**
     * Marked deprecated; the registerBizCallback overloads below register a handler along with the
     * biz type.
     */
    @Deprecated
    void registerBiz(String bizType);

    @Deprecated
    void unregisterBiz(String bizType);

    void refreshBiz(String bizType);

    /**
     * Each registration comes in two forms, one without and one with an appName argument.
     */
    void registerBizCallback(String bizType, IWalletSyncCallback callback);

    void registerBizCallback(String appName, String bizType, IWalletSyncCallback callback);

    void unregisterBizCallback(String bizType);

    void unregisterBizCallback(String appName, String bizType);

    void registerSendCallback(String bizType, ISyncUpCallback callback);

    void registerSendCallback(String appName, String bizType, ISyncUpCallback callback);

    /**
     * Each report comes as a model object or as its key fields; SyncMessage and SyncCommand carry
     * the userId, biz and id that the string forms take separately.
     */
    void reportMsgReceived(SyncMessage syncMessage);

    void reportMsgReceived(String userId, String bizType, String msgId);

    void reportCmdReceived(SyncCommand syncCommand);

    void reportCmdReceived(String userId, String bizType, String commandId);

    void reportCommandHandled(SyncCommand syncCommand);

    void reportCommandHandled(String userId, String bizType, String commandId);

    void reportBizRequest(SyncReportBizRequest syncReportBizRequest);

    /**
     * timestamp is a boxed Long, as in SyncReportBizRequest, so callers may pass null.
     */
    void reportBizRequest(String userId, String bizType, String syncKey, Long timestamp);

    /**
     * The send overloads differ in result: a boolean for the biz-and-text form, a String for the
     * SyncUpMessage forms.
     */
    boolean sendSyncMsg(String bizType, String msg);

    String sendSyncMsg(SyncUpMessage syncUpMessage);

    String sendSyncMsgNeedCallback(SyncUpMessage syncUpMessage);

    <K> String sendSyncMsgWithResponse(SyncUpMessage syncUpMessage, ISyncUpResp<K> resp);

    void cancelSendSyncMsg(String bizType, String msgId);

    void cancelSendSyncMsg(String appName, String bizType, String msgId);

    String getBizSyncKey(String appName, String bizType);

    String getBizSyncKey(String appName, String bizType, String userId);

    /**
     * UpdateBizSyncKeyVo holds the same bizType, userId and syncKey the three-argument form takes.
     */
    void updateBizSyncKey(UpdateBizSyncKeyVo updateBizSyncKeyVo);

    void updateBizSyncKey(String bizType, String userId, String syncKey);
}
