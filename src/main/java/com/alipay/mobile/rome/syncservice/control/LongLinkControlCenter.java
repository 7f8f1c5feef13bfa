/*
 * Singleton control center for the first long-link protocol, driving LinkServiceManagerHelper.
 * Login and user-leave both mark the connection action active, then start or stop the link. A
 * changed user is forwarded to the helper, and an empty ID also triggers a 3002 sync. Uplink
 * intents are accepted only on the push channel and forwarded as appId plus payload. finish clears
 * the inited flag, so a later init runs again.
 */
package com.alipay.mobile.rome.syncservice.control;

import android.content.Intent;
import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.sync2.LinkSyncManager2;

/**
 * 长链控制中枢
 */
public final class LongLinkControlCenter extends ControlCenter {
    private static volatile LongLinkControlCenter instance = null;
    /** 是否已经初始化过 */
    private volatile boolean inited = false;

    /** 私有构造函数 */
    private LongLinkControlCenter() {

    }

    /**
     * 获取单例
     * 
     * @return
     */
    public static LongLinkControlCenter getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // threads that skip the lock.
        if (instance == null) {
            synchronized (LongLinkControlCenter.class) {
                if (instance == null) {
                    instance = new LongLinkControlCenter();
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
        // Called only to create the app info singleton before the helpers are initialized; the
        // result is not used.
        LongLinkAppInfo.getInstance();
        super.init();
    }

    @Override
    public void finish() {
        LogUtils.i("LongLinkControlCenter", "finish " + " [ isInited=" + inited + " ]");
        // Reset so the next init call is not skipped; finish goes to LinkServiceManagerHelper
        // alone.
        inited = false;
        LinkServiceManagerHelper.getInstance().finish();
    }

    @Override
    public void doStopLink() {
        LinkServiceManagerHelper.getInstance().stopLink();
    }

    /**
     * 长链启动
     */
    @Override
    public void doStartLink() {
        LinkServiceManagerHelper.getInstance().startLink();
    }
    
    @Override
	public void doStartLinkOnResume() {
    	LinkServiceManagerHelper.getInstance().startLinkOnResume();
	}
    
    @Override
    public boolean doResume() {
    	return true;
    }

    @Override
    public void doLogin() {
        // Marks the connection action active before the link is started, as doUserLeaveHint does
        // before stopping it.
        LinkServiceManagerHelper.getInstance().setConnActionActive();
        // 启动长链
        doStartLink();
    }

    @Override
    public void doUserLeaveHint() {
        LinkServiceManagerHelper.getInstance().setConnActionActive();
        doStopLink();
    }

    /**
     * 退出
     */
    @Override
    public void doLogout() {
        
    }

    @Override
    public void setUserInfoChanged(String userId, String sessionId) {
        LinkServiceManagerHelper.getInstance().setUserInfoChanged(userId, sessionId);
        // When reached through setUserInfo, both values are empty or both are set, so this branch
        // runs for a cleared user.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(sessionId)) {
            LinkSyncManager2.getInstance().sendSync3002();
        }
    }

	@Override
	public void doUplinkData(Intent intent) {
		LogUtils.i("LongLinkControlCenter", "doUplinkData: ");
		String channelId = intent.getStringExtra("channel");
		if ("push".equals(channelId)) {
			String appId = intent.getStringExtra("appId");
			String appData = intent.getStringExtra("payload");
			LogUtils.i("LongLinkControlCenter", "doUplinkData: [ appId=" + appId + " ][ appData=" + appData + " ]");
			// A missing payload is dropped, while a missing appId is passed on as is.
			if (appData == null) {
				LogUtils.e("LongLinkControlCenter", "doUplinkData: [ appData=null ]");
				return;
			}
			// Payloads of 4096 characters or more are only logged as oversized and are still sent.
			if (appData.length() >= 1024 * 4) {
				LogUtils.w("LongLinkControlCenter", "doUplinkData: uplink data exceeded [ dataLen=" + appData.length() + " ]");
			}
			LinkServiceManagerHelper.getInstance().sendPacketUplink(appId, appData);
		} else {
			LogUtils.e("LongLinkControlCenter", "doUplinkData: channel invalid [ channel=" + channelId + " ]");
		}
	}
}
