/*
 * Singleton control center for the newer long-link protocol, which drives sync through
 * LinkSyncManager2 and ReflectNotifyMmtp and does not start or stop the link itself. On first init
 * it seeds each registered biz's sync key from the stored cdid and signals init done to the sync
 * engine, then initializes both link helpers. Resume and leave notify the bridge and recheck
 * short-link mode. A user change either merges the 3001 payload into the user-info call or sends
 * it separately, and sends 3002 when the user is cleared.
 */
package com.alipay.mobile.rome.syncservice.control;

import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.Merge3001Config;
import com.alipay.mobile.rome.syncsdk.bridge.ReflectNotifyMmtp;
import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.transport.shortlink.SyncShortLinkModeManager;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.zlink2.adaptor.AmnetCallbackImpl;
import com.alipay.mobile.rome.syncservice.sync.SyncEngine;
import com.alipay.mobile.rome.syncservice.sync.SyncEngineProvider;
import com.alipay.mobile.rome.syncservice.sync.register.BizRegistryManager;
import com.alipay.mobile.rome.syncservice.sync.shortlink.report.ShortLinkReporter;
import com.alipay.mobile.rome.syncservice.sync2.LinkSyncManager2;
import com.alipay.mobile.rome.syncservice.up.SyncUplinkHandler;

import java.util.HashMap;
import java.util.List;

/**
 * 长链新协议控制中枢
 */
public final class LongLinkControlCenter2 extends ControlCenter {
    private static volatile LongLinkControlCenter2 instance = null;
    /**
     * 是否已经初始化过
     */
    private volatile boolean inited = false;
    /**
     * 是否已经进行过biz初始化
     */
    private volatile boolean userInfoSynced = false;

    /**
     * 私有构造函数
     */
    private LongLinkControlCenter2() {

    }

    /**
     * Collects the sync channel parameters into a fresh map and hands them to the bridge; login
     * and logout both use it.
     */
    private static void reportSyncInitInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        AmnetCallbackImpl.collectSyncChannel(params);
        ReflectNotifyMmtp.onSyncInitInfoChanged(params);
    }

    /**
     * 初始化时处理已注册业务
     */
    private void syncBizListOnInit() {
        // Once this flag is set, key seeding and the init-done notice are not repeated.
        if (userInfoSynced) {
            return;
        }
        // While the engine is syncing, it returns without setting the flag or signalling init
        // done.
        if (SyncEngineProvider.getInstance().isSyncing()) {
            return;
        }
        String cdidKey = LinkServiceManagerHelper.getInstance().getCdid();
        // With no cdid there is nothing to copy, so init is reported done and every key is left as
        // it is.
        if (TextUtils.isEmpty(cdidKey)) {
            userInfoSynced = true;
            SyncEngineProvider.getInstance().notifyInitDone(LongLinkAppInfo.getInstance().getAppName());
            return;
        }
        // For each registered biz, the key stored under the cdid becomes its current sync key
        // before init done is signalled.
        List<String> bizList = BizRegistryManager.getInstance(LongLinkAppInfo.getInstance().getAppName()).getBizTypes();
        SyncEngine syncEngine = SyncEngineProvider.getInstance();
        for (String biz : bizList) {
            syncEngine.setSyncKey(biz,
                          syncEngine.getSyncKeyByCdid(biz, cdidKey, LongLinkAppInfo.getInstance().getAppName()),
				          null, LongLinkAppInfo.getInstance().getAppName());
        }
        userInfoSynced = true;
        SyncEngineProvider.getInstance().notifyInitDone(LongLinkAppInfo.getInstance().getAppName());
    }

    /**
     * 获取单例
     * 
     * @return
     */
    public static LongLinkControlCenter2 getInstance() {
        if (instance == null) {
            synchronized (LongLinkControlCenter2.class) {
                if (instance == null) {
                    instance = new LongLinkControlCenter2();
                }
            }
        }
        return instance;
    }

    @Override
    public void init() {
        if (inited) {
            return;
        }
        inited = true;
        // 在长链初始化之前处理业务列表
        syncBizListOnInit();
        super.init();
    }

    @Override
    public void finish() {
        // Only logs; inited stays true, so a later init call is still skipped.
        LogUtils.i("LongLinkControlCenter2", "finish isInited=" + inited);
    }

    @Override
    public boolean doResume() {
        // Notifies the bridge, rechecks short-link mode and resets the uplink handler's background
        // send flag; always returns true.
        ReflectNotifyMmtp.onAppResume();
        SyncShortLinkModeManager.getInstance().checkShortLinkMode();
        SyncUplinkHandler.getInstance().resetOnceChanceBackgroundSended();
    	return true;
    }
    
    @Override
    public void doLogin() {
        reportSyncInitInfo();
    }
    
    @Override
    public void doLogout() {
        reportSyncInitInfo();
    }
    
    @Override
    public void doUserLeaveHint() {
    	// Counterpart of doResume for leaving: a bridge notice, a short-link recheck, then the
    	// short-link reporter.
    	ReflectNotifyMmtp.onAppLeave();
        SyncShortLinkModeManager.getInstance().checkShortLinkMode();
        ShortLinkReporter.getInstance().onUserLeaveHint();
    }

    @Override
    public void setUserInfoChanged(String userId, String sessionId) {
        boolean merge3001 = Merge3001Config.getInstance().isSTMerge3001ForST();
        LogUtils.i("LongLinkControlCenter2", "setUserInfoChanged: userId=" + userId + " isSTMerge3001: " + merge3001);
        if (!TextUtils.isEmpty(userId)) {
            byte[] data = null;
            // Merged path: the 3001 bytes travel with the setUserInfo call, so no separate 3001
            // send follows.
            if (merge3001) {
                data = LinkSyncManager2.getInstance().build3001Data();
                ReflectNotifyMmtp.setUserInfo(userId, sessionId, data);
                LogUtils.d("LongLinkControlCenter2", "setUserInfoChanged: merge 3001 with " + userId + " "
                        + sessionId + " " + data.length);
            } else {
                // Unmerged path: user info goes out without data, and 3001 is sent on its own
                // afterwards.
                ReflectNotifyMmtp.setUserInfo(userId, sessionId, null);
                LinkSyncManager2.getInstance().sendSync3001();
                LogUtils.d("LongLinkControlCenter2", "setUserInfoChanged: old st and 3001 with " + userId + " "
                        + sessionId);
            }
        } else {
            // An empty userId clears the user on the bridge and sends 3002.
            ReflectNotifyMmtp.setUserInfo(userId, sessionId, null);
            LinkSyncManager2.getInstance().sendSync3002();
        }
    }

    @Override
    public void switchAccount(String userId, String sessionId) {
        // Delegates to setUserInfo, so the same pairing check and coordinator notice apply.
        setUserInfo(userId, sessionId);
    }
}
