/*
 * Base lifecycle controller for the sync long link. init gives each of the two link helper
 * singletons its own callback object. setUserInfo checks that the user ID and session ID are set
 * together, stores them in the shared LongLinkAppInfo singleton, then runs the subclass hook
 * setUserInfoChanged. Login, logout, leave, resume and finish are abstract, while the link start,
 * stop, resume-start, account switch and uplink hooks do nothing by default, so a subclass
 * overrides only what its protocol uses.
 */
package com.alipay.mobile.rome.syncservice.control;

import android.content.Intent;
import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.linkcallback.LongLinkCallbackImpl;
import com.alipay.mobile.rome.syncservice.linkcallback.LongLinkCallbackImpl2;
import com.alipay.mobile.rome.syncservice.sync.coordinator.SyncCoordinator;

/**
 * 管理控制中枢
 */
public abstract class ControlCenter {
	
    /**
     * 初始化
     */
    public void init() {
        // There is no re-entry guard here; both subclasses in this document check their own inited
        // flag before calling super.init.
        LinkServiceManagerHelper.getInstance().init(new LongLinkCallbackImpl());
        LinkServiceManagerHelper2.getInstance().init(new LongLinkCallbackImpl2());
    }

    /**
     * 停止
     */
    public abstract void finish();

    /**
     * 停止下行
     */
    public void doStopLink() {
    	
    }
    
    /**
     * 开始下行
     */
    public void doStartLink() {
    	
    }
    
    /**
     * 重新激活回调
     */
    public void doStartLinkOnResume() {
    	
    }

    /**
     * 用户退出
     */
    public abstract void doLogout();

    /**
     * 登陆成功回调
     */
    public abstract void doLogin();

    /**
     * 用户离开回调
     */
    public abstract void doUserLeaveHint();

    /**
     * 设置用户信息
     *
     * @param userId
     * @param sessionId
     */
    public void setUserInfo(String userId, String sessionId) {
        LogUtils.w("ControlCenter", "setUserInfo：" + " userId:" + userId + ", sessionId:" + sessionId);
        // Rejects a half-set pair: userId "u1" with an empty sessionId gives false != true, so
        // nothing is stored; a pair that is both empty or both set passes.
        if (TextUtils.isEmpty(userId) != TextUtils.isEmpty(sessionId)) {
            LogUtils.w("ControlCenter", "setUserInfo：" + " [ userId sessionId need to be accordant ]");
            SyncFastDiagnose.doMonitorByThreadId(null, "reason", "accordant error,userId:" + userId);
            return;
        }

        // 设置全局变量
        LongLinkAppInfo longLinkAppInfo = LongLinkAppInfo.getInstance();
        // Stored before the hook runs, so setUserInfoChanged and anything it triggers read the new
        // values.
        longLinkAppInfo.setUserId(userId);
        longLinkAppInfo.setSessionId(sessionId);
        setUserInfoChanged(userId, sessionId);
        // The coordinator is told only when a user is present, not when the pair is cleared.
        if(!TextUtils.isEmpty(userId)){
        	SyncCoordinator.onUserInfoSet();
        }
    }

    /**
     * 切换账号操作
     *
     * @param userId
     * @param sessionId
     */
    public void switchAccount(String userId, String sessionId) {
    	
    }

    /**
     * 应用回到前台回调
     */
    public abstract boolean doResume();
    
    /**
     * 处理上行
     */
    public void doUplinkData(Intent intent) {
    	
    }

    /**
     * 用户信息变更回调
     *
     * @param userId 新的用户ID
     * @param sessionId 新的SessionID
     */
    protected abstract void setUserInfoChanged(String userId, String sessionId);
    
	
}
