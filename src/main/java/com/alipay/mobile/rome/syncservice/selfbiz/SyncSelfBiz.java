/*
 * Handles the four SYNC-SELF biz channels. registerCallbacks attaches one callback per channel to
 * a long-link sync service. Each incoming message is parsed as a JSON array whose flagged items
 * carry Base64-encoded SelfBizMessage payloads, and type-1 payloads are written to
 * SyncCommonStorage as key/value pairs. reportStatistics later reads stored stat values back from
 * the same storage and reports them per channel. The service used is the one passed to
 * registerCallbacks, or the MPaaS implementation if none was registered.
 */
package com.alipay.mobile.rome.syncservice.selfbiz;

import android.util.Base64;

import com.alipay.mobile.rome.longlinkservice.ILongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.IWalletSyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;
import com.alipay.mobile.rome.syncsdk.store.SyncCommonStorage;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.util.BizTypeCodec;
import com.alipay.mobile.rome.syncservice.service.MPaaSLongLinkSyncServiceImpl;

import selfproto.SelfBizMessage;
import selfproto.SelfBizPayload;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SyncSelfBiz {
    private ILongLinkSyncService longLinkService;

    private SyncSelfBiz() {

    }

    public static SyncSelfBiz getInstance() {
        return SelfBizHolder.INSTANCE;
    }

    // 一定要调用该方法,否则长链消息都不会回调此处
    public void registerCallbacks(ILongLinkSyncService longLinkService) {
        // Stored first, so receipts and reports use this service rather than the MPaaS fallback.
        this.longLinkService = longLinkService;
        longLinkService.registerBizCallback("SYNC-SELF-U", new SelfBizCallback("SYNC-SELF-U"));
        longLinkService.registerBizCallback("SYNC-SELF-UM", new SelfBizCallback("SYNC-SELF-UM"));
        longLinkService.registerBizCallback("SYNC-SELF-D", new SelfBizCallback("SYNC-SELF-D"));
        longLinkService.registerBizCallback("SYNC-SELF-G", new SelfBizCallback("SYNC-SELF-G"));
    }

    private ILongLinkSyncService getLongLinkService() {
        // Lazy fallback, kept once chosen.
        if (longLinkService == null) {
            // 未注册时使用MPaaS实现
            longLinkService = MPaaSLongLinkSyncServiceImpl.getInstance();
        }
        return longLinkService;
    }

    /**
     * Runs from the callback of any of the four channels; syncMessage.biz selects whether keys are
     * scoped to the user.
     */
    private void handleMessage(SyncMessage syncMessage) {
        try {
            JSONArray jsonArray = new JSONArray(syncMessage.msgData);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Per-item try: a bad item is logged and skipped without stopping the rest.
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String isB = jsonObject.optString("isB");
                    // Only items whose isB is the string "1" are decoded; all others are ignored.
                    if ("1".equals(isB)) {
                        String pl = jsonObject.getString("pl");
                        byte[] pbBytes = Base64.decode(pl, Base64.DEFAULT);
                        SelfBizMessage selfBizMessage = BizTypeCodec.decode(pbBytes, SelfBizMessage.class);
                        // Only type 1 messages are stored; other types are dropped.
                        if (selfBizMessage != null && selfBizMessage.type.intValue() == 1) {
                            storeBizData(syncMessage.userId, syncMessage.biz, selfBizMessage.payload);
                        }
                    }
                } catch (Throwable e1) {
                    LogUtils.e("SyncSelfBiz", "onReceiveMessage e: " + e1);
                }
            }
            // Receipt is reported once for the whole message after all items, but not at all if
            // msgData does not parse as a JSON array.
            getLongLinkService().reportMsgReceived(syncMessage);
        } catch (Throwable e) {
            LogUtils.e("SyncSelfBiz", "onReceiveMessage jsonArray e: " + e);
        }
    }

    private static void storeBizData(String userId, String bizType, SelfBizPayload pl) {
        if (pl == null) {
            return;
        }
        // User-scoped channels prefix the key with the user, so userId "42" and key "k" are stored
        // under "42_k"; D and G use the key as it is.
        if ("SYNC-SELF-U".equals(bizType) || "SYNC-SELF-UM".equals(bizType)) {
            SyncCommonStorage.putString(userId + '_' + pl.key, pl.value);
        } else {
            SyncCommonStorage.putString(pl.key, pl.value);
        }
    }

    public void reportStatistics(String action) {
        // The whole report is skipped while the dynamic biz config switch is off.
        if (!SyncConfigStrategy.isDynamicBizConfigSwitchOpened()) {
            LogUtils.d("SyncSelfBiz", "checkAndReportCoverageStatistic switch is closed");
            return;
        }
        // ConfigArrivalCount2 reports U and UM per user plus the global D; ConfigArrivalCount3
        // reports G; any other action reports nothing.
        if ("ConfigArrivalCount2".equals(action)) {
            final String[] bizSelfArray = {"SYNC-SELF-U", "SYNC-SELF-UM"};
            String userId = BizTypeCodec.getUserId();
            int size = bizSelfArray.length;
            for (int i = 0; i < size; i++) {
                final String bizType = bizSelfArray[i];
                // Matches the storeBizData prefix: userId "42" with SYNC-SELF-U reads
                // "42_SYNC-SELF-U-STAT".
                final String statisticKey = userId + "_" + bizType + "-STAT";
                getLongLinkService().reportBizRequest(bizType,
                                                      bizType + "-STAT", 
                                                      SyncCommonStorage.getString(statisticKey),
                                                      System.currentTimeMillis());
            }
            getLongLinkService().reportBizRequest("SYNC-SELF-D", "SYNC-SELF-D-STAT",
                                                  SyncCommonStorage.getString("SYNC-SELF-D-STAT"),
                                                  System.currentTimeMillis());
        } else if ("ConfigArrivalCount3".equals(action)) {
            getLongLinkService().reportBizRequest("SYNC-SELF-G", 
                                                  "SYNC-SELF-G-STAT",
                                                  SyncCommonStorage.getString("SYNC-SELF-G-STAT"),
                                                  System.currentTimeMillis());
        }
    }

    /**
     * Callback bound to one channel name, which it uses only to log a null message; commands are
     * ignored.
     */
    private final class SelfBizCallback implements IWalletSyncCallback {
        private final String bizName;

        SelfBizCallback(String bizName) {
            this.bizName = bizName;
        }

        @Override
        public void onReceiveCommand(SyncCommand syncCommand) {

        }

        @Override
        public void onReceiveMessage(SyncMessage syncMessage) {
            if (syncMessage == null) {
                LogUtils.d("SyncSelfBiz", "onReceiveMessage syncMessage is null: " + bizName);
                return;
            }
            handleMessage(syncMessage);
        }
    }

    private static final class SelfBizHolder {
        static final SyncSelfBiz INSTANCE = new SyncSelfBiz();
    }
}
