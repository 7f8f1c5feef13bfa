/*
 * Wraps a vendor network SDK that is reached only through reflection on two classes loaded by
 * name, and exposes it behind VendorBaseNetCapability. Construction happens once through
 * getInstance. It checks isNetCapabilityEnable, starts a HandlerThread whose kitHandler receives
 * the SDK's callbacks, loads the SDK classes, and calls registerApp with that handler. The SDK
 * then posts messages that set authSuccess and forward lag-fence events to the registered
 * VendorNetListener. getNetQosLevel answers with a real level only after authSuccess turns true,
 * and most other capability methods return VENDOR_CAPABILITY_UNKNOWN.
 */
package com.alipay.mobile.common.transport.utils.vendors.linkturbokit;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.alipay.mobile.common.transport.TransportStrategy;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;
import com.alipay.mobile.common.transport.utils.vendors.VendorNetListener;
import com.alipay.mobile.common.transport.utils.vendors.base.VendorBaseNetCapability;
import com.alipay.mobile.common.transport.utils.vendors.base.VendorNetConstants;
import com.alipay.mobile.common.transport.utils.vendors.utils.VendorUtils;

import java.lang.reflect.Method;

/**
 * honor linkturbo sdk辅助类
 */
public class LinkTurboHelper implements VendorBaseNetCapability {
    private static final String TAG = "LinkTurboHelper";

    private static volatile LinkTurboHelper instance;

    /**
     * Volatile because it is written on the LinkTurboKitReflect handler thread and read from
     * whichever thread calls getNetQosLevel; it stays false until a register-result message
     * reports code 0.
     */
    private volatile boolean authSuccess = false;
    /**
     * Set by registerListener and read on the handler thread when an entering-fence event arrives;
     * while it is null, such events are only logged.
     */
    private VendorNetListener listener = null;
    private Handler handler = null;
    /**
     * Both stay null if the constructor returned early or Class.forName failed; each reflective
     * method then throws on the null class, catches the exception and returns its default.
     */
    private Class<?> emcomManagerClass;
    private Class<?> constantsClass;

    /**
     * The capability check runs before any thread is started or class is loaded, so an unsupported
     * device does no further setup.
     */
    private LinkTurboHelper() {
        try {
            if (!isNetCapabilityEnable()) {
                LogCatUtil.info(TAG, "isNetCapabilityEnable false");
                return;
            }

            // initLinkTurboKit must come first because registerApp hands the SDK the handler and
            // uses the emcomManagerClass that are created here.
            initLinkTurboKit();
            // 通过反射调用linkturbo sdk
            registerApp();
        } catch (Throwable e) {
            LogCatUtil.error(TAG, "LinkTurboHelper ex= "+e.toString());
        }
    }

    private void initLinkTurboKit() {
        try {
            LogCatUtil.info(TAG, "initLinkTurboKit");
            // 在独立线程中处理sdk回调消息
            HandlerThread linkTurboReflectThread = new HandlerThread("LinkTurboKitReflect");
            // The thread is started before getLooper is read; getLooper waits for the looper and
            // returns null only if the thread is not alive, in which case handler stays null and
            // registerApp passes null to the SDK.
            linkTurboReflectThread.start();
            if (linkTurboReflectThread.getLooper() != null) {
                LogCatUtil.info(TAG, "init reflect kitHandler");
                handler = new kitHandler(linkTurboReflectThread.getLooper());
            }

            try {
                emcomManagerClass = Class.forName("com.hihonor.android.emcom.EmcomManagerEx");
                constantsClass = Class.forName("com.hihonor.android.emcom.LinkTurboKitConstants");
            } catch (Throwable e) {
                LogCatUtil.error(TAG, "LinkTurboKitReflectProxy ex = " + e.toString());
            }
        } catch (Throwable e) {
            LogCatUtil.error(TAG, "initLinkTurboKit ex= "+e.toString());
        }
    }

    /**
     * Runs on the LinkTurboKitReflect thread and dispatches on msg.what: 0 goes to the
     * register-result handler, 1 to fence events and 2 to QoE changes; any other value is only
     * logged.
     */
    public class kitHandler extends Handler {
        public kitHandler (Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                LogCatUtil.error(TAG, "handleMessage msg is illegal");
                return;
            }
            LogCatUtil.info(TAG, "kitHandler handleMessage, msg = " + msg.toString());
            if (msg.what == 0) {
                handleRegisterResult(msg);
            } else if (msg.what == 1){
                handleFenceEventNotify(msg);
            } else if (msg.what == 2) {
                handleQoeStateChanged(msg);
            } else {
                LogCatUtil.error(TAG, "msg is unknown, msg:" + msg.what);
            }
        }
    }

    private void registerApp() {
        try {
            // The two capability flags are OR-ed into one mask. A missing constant yields -1, and
            // OR with -1 gives -1, so the whole mask becomes -1 if either lookup fails.
            int eventList = getKitIntConstant("CAPIBILITY_LAGS_PREDICTION_NOTIFY") | getKitIntConstant("CAPIBILITY_QOE_INFO_NOTIFY");
            int kitMode = getKitIntConstant("COLLABORATIVE_MODE_APP_EXECUTE");
            int scene = getKitIntConstant("SCENE_SHORT_VIDEO");

            // registerApp is invoked as a static method, with a null receiver, passing the event
            // mask, mode, scene and this helper's handler; a non-Integer return is logged as -99.
            Method method = emcomManagerClass.getMethod("registerApp", int.class, int.class, int.class, Handler.class);
            Object registerResult = method.invoke(null, eventList, kitMode, scene, handler);
            LogCatUtil.info(TAG, "registerAppToLinkTurboKitRefect result："+(registerResult instanceof Integer ? (int) registerResult : -99));
        } catch (Throwable e) {
            LogCatUtil.error(TAG, "registerAppToLinkTurboKitRefect ex= "+e.toString());
        }
    }

    /**
     * Reads a public static field from constantsClass by name; any failure, a null value or a
     * non-Integer value gives -1.
     */
    private int getKitIntConstant(String fieldName) {
        Object linkTurboSdkRsp = null;
        try {
            linkTurboSdkRsp = constantsClass.getField(fieldName).get(null);
        } catch (Throwable e) {
            LogCatUtil.error(TAG, "getKitIntConstant field= "+fieldName+", ex= " + e.toString());
        }
        return (linkTurboSdkRsp != null && linkTurboSdkRsp instanceof Integer) ? (int) linkTurboSdkRsp : -1;
    }

    private void handleRegisterResult(Message msg) {
        if (msg == null) {
            LogCatUtil.error(TAG, "handleRegisterResultAndLinkTurboState failed as msg is null");
            return;
        }

        // arg1 selects the kind of state message and obj carries an Integer code: eventId 1 is the
        // registration outcome, and 2 is an availability change that is only logged.
        int eventId = msg.arg1;
        LogCatUtil.info(TAG, "handleRegisterResultAndLinkTurboState msg= "+ msg.toString());
        if (eventId == 1) {
            int registerResult = (int) msg.obj;
            // Only code 0 grants auth; any other code, including one in a later registration
            // message, resets authSuccess to false.
            if (registerResult == 0) {
                LogCatUtil.info(TAG, "linkturbo kit register success");
                authSuccess = true;
            } else {
                authSuccess = false;
                LogCatUtil.info(TAG, "linkturbo kit register fail, code = " + registerResult);
            }

            // Reporting calls getLinkTurboVersion, which makes one more reflective SDK call on
            // this handler thread for each message.
            LinkTurboPerfUtils.perfRegisterLog(registerResult, authSuccess, getLinkTurboVersion());
        } else if (eventId == 2) {
            int turboOn = (int) msg.obj;
            LogCatUtil.info(TAG, "linkturbo available state change, turboStateResult = " + turboOn);
        } else {
            LogCatUtil.error(TAG, "state msg is unknown, msg:" + msg.what);
        }
    }

    private static void handleQoeStateChanged(Message msg) {
        if (msg == null) {
            LogCatUtil.warn(TAG, "handleQoeStateChanged failed as msg is null");
            return;
        }
        LogCatUtil.info(TAG, "handleQoeStateChanged msg= "+msg.toString());
        int eventId = msg.arg1;
        // The payload is cast to Bundle, and only eventId 201 is read, logging netIfaceId and
        // qoeLevel; nothing here updates the helper's state.
        Bundle obj = (Bundle) msg.obj;
        if(eventId == 201){
            LogCatUtil.info(TAG, "handleQoeStateChanged, netIfaceId= "+obj.getInt("netIfaceId")+", qoeLevel= "+obj.getInt("qoeLevel"));
        }
    }

    private void handleFenceEventNotify(Message msg) {
        // Messages whose obj is not a Bundle are rejected, so the getInt calls below always read
        // from a Bundle.
        if (msg != null && msg.obj instanceof Bundle) {
            int eventId = msg.arg1;
            Bundle obj = (Bundle) msg.obj;
            int eventType = obj.getInt("action");
            LogCatUtil.info(TAG, "handleFenceEventNotify, eventId:" + eventId + ", fenceAction:" + eventType);
            // Both values stay -1 unless the matching action is seen; the perf logger leaves out
            // non-positive values.
            int lagsInterval = -1;
            int lagsDuration = -1;
            // Only eventId 103 is interpreted: action 1 reads estimatedInterval, action 2 reads
            // estimatedLagsDuration, and action 0 is just logged. Every fence message, whatever
            // its id, is still reported after the switch.
            switch (eventId) {
                case 103:
                    // 临近卡顿围栏
                    if (eventType == 1){
                        lagsInterval = obj.getInt("estimatedInterval");
                        LogCatUtil.info(TAG, "APPROACHING_LAGS_FENCE, interval = " + lagsInterval);
                    }
                    // 进入卡顿围栏
                    if (eventType == 2){
                        lagsDuration = obj.getInt("estimatedLagsDuration");
                        LogCatUtil.info(TAG, "ENTERING_LAGS_FENCE, duration = " + lagsDuration);
                        // The listener receives type 3 and the duration only when the duration is
                        // positive. For example, action 2 with estimatedLagsDuration 800 calls
                        // onPreLoadChange(3, 800), while a duration of 0 is logged but not
                        // forwarded.
                        if ((null != listener) && (lagsDuration > 0)){
                            listener.onPreLoadChange(3, lagsDuration);
                        }
                    }
                    if (eventType == 0) {
                        LogCatUtil.info(TAG, "OUT_OF_LAGS_FENCE");
                    }
                    break;
                default:
                    break;
            }
            LinkTurboPerfUtils.perfFenceEventLog(eventId, eventType, getLinkTurboVersion(), lagsInterval, lagsDuration);
        } else {
            LogCatUtil.error(TAG, "handleFenceEventNotify failed as msg is error");
        }
    }

    /**
     * Double-checked creation on a volatile field; the constructor does the whole SDK setup, so it
     * runs on the first caller's thread.
     */
    public static LinkTurboHelper getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (LinkTurboHelper.class) {
            if (instance == null) {
                instance = new LinkTurboHelper();
            }
        }

        return instance;
    }

    /**
     * Returns true only when isHonorSystem holds and both SDK classes can be loaded by name; this
     * is the last gate in isNetCapabilityEnable.
     */
    public static boolean isSupportLinkTurbo() {
        if (VendorUtils.isHonorSystem()) {
            try {
                Class.forName("com.hihonor.android.emcom.EmcomManagerEx");
                Class.forName("com.hihonor.android.emcom.LinkTurboKitConstants");

                return true;
            } catch (Throwable e) {
                LogCatUtil.error(TAG, "IsSupportLinkTuro ex = " + e.toString());
            }
        }

        return false;
    }

    @Override
    public boolean isAuthSuccess() {
        return authSuccess;
    }

    @Override
    public int getNetworkScore() {
        // 不支持该能力
        return VendorNetConstants.VENDOR_CAPABILITY_UNKNOWN;
    }

    @Override
    public int setSocketPriority(String destIP, int destPort, int socketUid) {
        // 不支持该能力
        return  VendorNetConstants.VENDOR_CAPABILITY_UNKNOWN;
    }

    @Override
    public int setRealTimeEvent(int event) {
        // 不支持该能力
        return VendorNetConstants.VENDOR_CAPABILITY_UNKNOWN;
    }

    /**
     * Checks run in order: capability enabled, then authSuccess, then the SDK's qoeLevel. Level 4
     * maps to NET_QOS_GOOD and 5 to NET_QOS_BAD; 0, the -1 from a failed fetch and any other level
     * map to NET_QOS_FAIL. For example, before the register-result message arrives, this returns
     * OLK_AUTH_FAIL.
     */
    @Override
    public int getNetQosLevel() {
        try {
            if (!isNetCapabilityEnable()) {
                return VendorNetConstants.VENDOR_CAPABILITY_NOT_ENABLE;
            }

            if (!isAuthSuccess()) {// 首先判断鉴权是否成功
                return VendorNetConstants.OLK_AUTH_FAIL;
            }

            int qoeLevel = getNetworkQoE();
            if (qoeLevel == 0) {
                return VendorNetConstants.NET_QOS_FAIL;
            } else if (qoeLevel == 4) {
                return VendorNetConstants.NET_QOS_GOOD;
            } else if (qoeLevel == 5) {
                return VendorNetConstants.NET_QOS_BAD;
            } else {
                return VendorNetConstants.NET_QOS_FAIL;
            }
        } catch (Throwable e) {
            LogCatUtil.error(TAG, "getNetQosLevel ex= "+e.toString());
            return VendorNetConstants.NET_QOS_FAIL;
        }

    }

    @Override
    public int setApState(boolean isSlow) {
        // 不支持该能力
        return VendorNetConstants.VENDOR_CAPABILITY_UNKNOWN;
    }

    /**
     * Calls the SDK's static unregisterApp and logs the code, or -99 if the call failed or did not
     * return an Integer; authSuccess and listener are left unchanged.
     */
    public void unregisterApp() {
        int rsCode = -99;
        try {
            Method method = emcomManagerClass.getMethod("unregisterApp");
            Object tmpRsObj = method.invoke(null);
            rsCode = tmpRsObj instanceof Integer ? (int) tmpRsObj : -99;
        } catch (Throwable e) {
            LogCatUtil.error(TAG, "unregisterApp ex= "+e.toString());
        }

        LogCatUtil.info(TAG, "unregisterApp result= "+rsCode);
    }

    /**
     * Returns true only when the SDK's getLinkTurboEnableState returns the Integer 1 for this
     * app's uid; any failure reads as -1 and gives false.
     */
    public boolean getLinkTurboEnableState() {
        int enableState = -1;
        try {
            int uid = VendorUtils.getUid(TransportEnvUtil.getContext());
            Method method = emcomManagerClass.getMethod("getLinkTurboEnableState", int.class);
            Object tmpRs = method.invoke(null, uid);
            enableState = tmpRs instanceof Integer ? (int) tmpRs : -1;
        } catch (Throwable e) {
            LogCatUtil.error(TAG, "getLinkTurboEnableState ex= "+e);
        }

        LogCatUtil.info(TAG, "getLinkTurboEnableState result= "+ enableState);
        return enableState == 1;
    }

    /**
     * Returns an empty string when the SDK is unreachable or returns a non-String, so the perf
     * logs still get a VER value.
     */
    public String getLinkTurboVersion() {
        String version = "";
        try {
            Method method = emcomManagerClass.getMethod("getLinkTurboVersion");
            Object tmpRs = method.invoke(null);
            version = tmpRs instanceof String ? (String) tmpRs : "";
        } catch (Throwable e) {
            LogCatUtil.error(TAG, "getLinkTurboVersion ex= "+e);
        }

        LogCatUtil.info(TAG, "getLinkTurboVersion "+version);
        return version;
    }

    @Override
    public int clearSocketPriority(String destIP, int destPort, int socketUid) {
        // 不支持该能力
        return  VendorNetConstants.VENDOR_CAPABILITY_UNKNOWN;
    }

    @Override
    public boolean isNetCapabilityEnable() {
        // The gates are the TransportStrategy.enableHonorPerf switch, then API level 31 or higher,
        // then availability of the SDK classes; any failing gate returns false.
        if (!TransportStrategy.enableHonorPerf()) {
            return false;
        }

        if (Build.VERSION.SDK_INT < 31) {
            return false;
        }

        if (!isSupportLinkTurbo()) {
            return false;
        }

        return true;
    }

    @Override
    public int getAppDenyFlag() {
        // 不支持该能力
        return VendorNetConstants.VENDOR_CAPABILITY_UNKNOWN;
    }

    /**
     * Holds a single listener, so a new registration replaces the previous one.
     */
    public void registerListener(VendorNetListener listener) {
        LogCatUtil.info(TAG, "registerListener");
        this.listener = listener;
    }

    public int getNetworkQoE() {
        int uid = VendorUtils.getUid(TransportEnvUtil.getContext());
        return fetchNetworkQoE(uid);
    }

    /**
     * The SDK returns a Bundle; a missing or non-Bundle result gives -1, which getNetQosLevel maps
     * to NET_QOS_FAIL.
     */
    private int fetchNetworkQoE(int uid) {
        Bundle qoeInfo = null;
        try {
            Method method = emcomManagerClass.getMethod("getNetworkQoE", int.class);
            Object tmpRsObj = method.invoke(null, uid);
            qoeInfo = tmpRsObj instanceof Bundle ? (Bundle) tmpRsObj : null;
        } catch (Throwable e) {
            LogCatUtil.error(TAG, "getNetworkQoEInner ex= " + e);
        }

        if (qoeInfo == null) {
            LogCatUtil.warn(TAG, "qoeInfo is null");
            return -1;
        }

        int netIfaceId = qoeInfo.getInt("netIfaceId");
        int qoeLevel = qoeInfo.getInt("qoeLevel");

        LogCatUtil.info(TAG, "getNetworkQoEFromKit= " + netIfaceId + " ,qoeLevel= " + qoeLevel + " ,uid= "+uid);
        return qoeLevel;
    }

}
