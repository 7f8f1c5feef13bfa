/*
 * Routes app lifecycle and account events to a ControlCenter. These events are foreground and
 * background switches, login, logout, account clearing, gesture success, tunnel switches and
 * uplink data. A single lazily created instance holds the control center, which initControlCenter
 * picks by link type, so init must run before any event method that uses it. The foreground,
 * background, login, logout and clear-account handlers also report to SyncFastDiagnose and
 * SyncEventLogger and refresh app status or user info where needed. tunnelSwitch finishes the
 * current center and builds a new one.
 */
package com.alipay.mobile.rome.syncservice.event;

import android.content.Intent;
import android.text.TextUtils;

import com.alipay.mobile.rome.syncadapter.api.MixAdapterService;
import com.alipay.mobile.rome.syncadapter.api.UserSessionInfo;
import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.connection.LinkType;
import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.util.AppStatusUtils;
import com.alipay.mobile.rome.syncsdk.util.EnvConfigHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.control.ControlCenter;
import com.alipay.mobile.rome.syncservice.control.LongLinkControlCenter;
import com.alipay.mobile.rome.syncservice.control.LongLinkControlCenter2;
import com.alipay.mobile.rome.syncservice.util.SyncEventLogger;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 负责处理入口触发事件
 */
public final class LongLinkEventHandle{
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile LongLinkEventHandle instance;
    /**
     * Null until init runs initControlCenter, and replaced by tunnelSwitch; the event methods
     * below dereference it without a null check.
     */
    private ControlCenter controlCenter;
    /**
     * Lets init run only once until finish clears it; a later init then builds the control center
     * again.
     */
    private boolean initialized = false;
    /**
     * Set when the debug test timer is scheduled, so later foreground events don't schedule
     * another.
     */
    private boolean testCasesTriggered = false;

    private LongLinkEventHandle(){}

    /**
     * Every call runs init on the chosen center, including calls from tunnelSwitch.
     */
    private void initControlCenter(){
        // MMTP links get LongLinkControlCenter2; any other link type gets LongLinkControlCenter.
        // Both come from getInstance.
        if (LinkManager.getImpl().getLinkType() == LinkType.MMTP){
            controlCenter = LongLinkControlCenter2.getInstance();
        } else {
            controlCenter = LongLinkControlCenter.getInstance();
        }
        controlCenter.init();
    }

    /**
     * Runs only in debug mode, once per process. After 5000 ms on its own timer thread, it calls
     * the static no-arg main of the test suite class by reflection. Any failure there, including a
     * missing class, is logged and swallowed.
     */
    private void triggerTestCases(){
        if (!EnvConfigHelper.isDebugMode() || testCasesTriggered) {
            return;
        }
        testCasesTriggered = true;
        // Named timer thread, cancelled in the finally block so it ends after its single run.
        final Timer timer = new Timer("SyncTestCase");
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try{
                    LogUtils.d("LongLinkEventHandle", "triggerTestCases#run  start");
                    Class aClass = Class.forName("com.alipay.mobile.rome.test.TestCaseSuit");
                    Method mainMethod = aClass.getDeclaredMethod("main");
                    mainMethod.invoke(aClass);
                }catch (Throwable e){
                    LogUtils.e("LongLinkEventHandle", "triggerTestCases#run exception: " + e.toString());
                } finally {
                    timer.cancel();
                }
            }
        }, 5000);
    }

    /**
     * The unsynchronized first check keeps later calls lock-free; the second check inside the lock
     * stops two racing threads from both creating an instance.
     */
    public static LongLinkEventHandle getInstance(){
        if(instance == null){
            synchronized(LongLinkEventHandle.class){
                if(instance == null){
                    instance = new LongLinkEventHandle();
                }
            }
        }
        return instance;
    }

    public final void appBackToForeground(){
        // With the screen off the event is dropped: app status is not changed and the control
        // center is not resumed.
        if (AppStatusUtils.SCREEN_STATUS == AppStatusUtils.ScreenStatus.SCREEN_OFF){
            LogUtils.w("LongLinkEventHandle","appBackToForeground: [ screen off ]");
            return;
        }
        SyncFastDiagnose.doMonitor("event", "foreground", null);
        // 由后台切换到前台
        AppStatusUtils.updateAppStatus(AppStatusUtils.AppStatus.FOREGROUND);
        // The app status is already FOREGROUND when doResume and doStartLinkOnResume run.
        controlCenter.doResume();
        LogUtils.i("LongLinkEventHandle", "appBackToForeground [link is " + LinkManager.getImpl().getLinkType() + "]");
        SyncEventLogger.logEvent("EVENT_FIRST_RESUME", String.valueOf(System.currentTimeMillis()), LinkManager.getImpl().getTypeConsiderMMTP().toString(), "");
        controlCenter.doStartLinkOnResume();

        // Last step; a no-op outside debug mode or after the first call.
        triggerTestCases();
    }

    /**
     * Empties the control center's user only when the intent's userId equals the current
     * LongLinkAppInfo user, then asks for the link to start. For example, delUserId "a" with
     * current user "a" clears user and session, while "b" leaves them. A null or empty userId
     * skips the comparison. Any exception, such as one from a null intent, is logged and ends the
     * method before doStartLink.
     */
    public final void clearAccount(Intent intent){
        LogUtils.i("LongLinkEventHandle", "clearAccount");
        try{
            String delUserId = intent.getStringExtra("userId");
            /** monitor */
            SyncFastDiagnose.doMonitor("event", "clear", "clearUser:" + delUserId);

            SyncEventLogger.logEvent("EVENT_CLEAR_ACCOUNT", String.valueOf(System.currentTimeMillis()),
                    "forceLogoutUserId:" + delUserId,
                    LinkManager.getImpl().getTypeConsiderMMTP().toString());

            // 如果卸载的是当前用户，清空当前用户信息
            if (!TextUtils.isEmpty(delUserId)) {
                LogUtils.i("LongLinkEventHandle", "onReceive: [ curUserId="
                        + LongLinkAppInfo.getInstance().getUserId() + " ][ delUserId=" + delUserId + " ]");
                if (delUserId.equals(LongLinkAppInfo.getInstance().getUserId())) {
                    controlCenter.setUserInfo("", "");
                }
            }
            controlCenter.doStartLink();
        }catch (Exception e){
            LogUtils.e("LongLinkEventHandle", "Exception e: "+e.getMessage());
        }
    }

    /**
     * Does nothing unless init ran since the last finish.
     */
    public final void finish(){
        LogUtils.i("LongLinkEventHandle", "finish: mInitialized=" + initialized);
        if(!initialized){
            return;
        }
        initialized = false;
        controlCenter.finish();
    }

    /**
     * Handled exactly like clearAccount, so the intent must carry the userId extra for the current
     * user to be dropped.
     */
    public final void forceLogout(Intent intent){
        LogUtils.w("LongLinkEventHandle", "forceLogout, ssl will unbinduser");
        clearAccount(intent);
    }

    /**
     * 切换到后台
     */
    public final void frameworkActivityUserleavehint(){
        // 由前台切换到后台
        if(AppStatusUtils.AppStatus.BACKGROUND == AppStatusUtils.getCurrentAppStatus()){
            // A leave hint while already BACKGROUND is ignored, so nothing is logged and
            // doUserLeaveHint is not called again.
            LogUtils.i("LongLinkEventHandle", "frameworkActivityUserleavehint: already background!");
            return;
        }
        LogUtils.i("LongLinkEventHandle", "frameworkActivityUserleavehint: ");
        SyncFastDiagnose.doMonitor("event", "background", null);

        SyncEventLogger.logEvent("EVENT_USER_LEAVE", String.valueOf(System.currentTimeMillis()), LinkManager.getImpl().getTypeConsiderMMTP().toString(), "");

        // 设置APP当前状态为后台
        AppStatusUtils.updateAppStatus(AppStatusUtils.AppStatus.BACKGROUND);
        // Status is set to BACKGROUND before the control center is told.
        controlCenter.doUserLeaveHint();
    }

    /**
     * The intent is not read; this only asks the control center to start the link.
     */
    public final void gestureSuccess(Intent intent){
        LogUtils.i("LongLinkEventHandle", "gestureSuccess: ");
        controlCenter.doStartLink();
    }

    /**
     * 标记已经初始化
     */
    public final void init(){
        // Repeated calls are ignored until finish resets the flag.
        if(initialized){
            return;
        }
        initialized = true;
        initControlCenter();
    }

    /**
     * 登录触发事件入口
     * @param intent
     */
    public final void login(Intent intent){
        // Stays null unless this is an account switch, so the login monitor entry otherwise has no
        // description.
        String eventDesc = null;
        // A null intent is allowed: the switch check and the EVENT_LOGIN log are skipped, but user
        // info is still refreshed and doLogin still runs.
        if(intent != null){
            String userId = intent.getStringExtra("userId");
            String logonId = intent.getStringExtra("logonId");
            boolean switchaccount = intent.getBooleanExtra("switchaccount", false);
            LogUtils.i("LongLinkEventHandle", "login switchaccount:" + switchaccount);
            if (switchaccount){
                // Clears the old account in the control center first; refreshUserInfo below then
                // sets the new account's values.
                controlCenter.switchAccount("", "");
                eventDesc = "switchAccount";
            }
            // monitor
            SyncEventLogger.logEvent("EVENT_LOGIN", String.valueOf(System.currentTimeMillis()),
                    "logonId:" + logonId + " userId:" + userId,
                    LinkManager.getImpl().getTypeConsiderMMTP().toString());
        }
        /** monitor */
        SyncFastDiagnose.doMonitor("event", "login", eventDesc);
        // 设置用户信息
        refreshUserInfo();

        // Runs after refreshUserInfo, so the control center already holds the current user and
        // session.
        controlCenter.doLogin();
    }

    /**
     * 登出触发事件入口
     * @param intent
     */
    public final void logout(Intent intent){
        LogUtils.i("LongLinkEventHandle", "logout: ");
        // Unlike login there is no null check, so a null intent throws here.
        String userId = intent.getStringExtra("logoutUserId");
        /** monitor */
        SyncFastDiagnose.doMonitor("event", "logout", "userId:" + userId);

        SyncEventLogger.logEvent("EVENT_LOGOUT", String.valueOf(System.currentTimeMillis()),
                "logoutUserId:" + userId,
                LinkManager.getImpl().getTypeConsiderMMTP().toString());

        // Reloads user and session before doLogout; if the adapter reports no session, both become
        // empty strings.
        refreshUserInfo();

        controlCenter.doLogout();
    }

    /**
     * Pushes the adapter's current user id and session id into the control center, or two empty
     * strings when there is no session info.
     */
    public final void refreshUserInfo(){
        UserSessionInfo userSessionInfo = MixAdapterService.getInstance().queryUserSessionInfo();
        if (null == userSessionInfo) {
            LogUtils.w("LongLinkEventHandle", "refreshUserInfo [ userInfo is null ] ");
            controlCenter.setUserInfo("", "");
        } else {
            controlCenter.setUserInfo(userSessionInfo.userId, userSessionInfo.sessionId);
        }
    }

    public final void setUserInfo(String userid, String sessionid){
        controlCenter.setUserInfo(userid, sessionid);
    }

    /**
     * Finishes the current control center and flags LinkManager for re-initialisation. It then
     * picks a center again from the link type read now, which may be the other class. The
     * initialized flag is not changed.
     */
    public final void tunnelSwitch(){
        LogUtils.i("LongLinkEventHandle", "tunnelSwitch");
        controlCenter.finish();
        LinkManager.getImpl().setReInitFlag();
        initControlCenter();
    }

    /**
     * Hands the intent to the control center unchanged.
     */
    public final void uplinkData(Intent data){
        controlCenter.doUplinkData(data);
    }
}
