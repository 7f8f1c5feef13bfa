/*
 * Base intent service that apps subclass to receive push tokens and messages. onHandleIntent picks
 * a branch from actions prefixed with the app package name. Token intents store either the push
 * token or a third-party channel token and type in static fields, notify the subclass, and then
 * try to report both to the server. Message intents are reported as opened or arrived and handed
 * to the subclass. When the subclass does not consume them, the service opens the message URL or
 * shows a notification.
 */
package com.alipay.pushsdk.content;

import app.push.PushNotificationManager;

import android.content.Intent;
import android.text.TextUtils;

import com.alipay.pushsdk.badge.BadgeOperator;
import com.alipay.pushsdk.badge.BadgeSetting;
import com.alipay.pushsdk.data.MPPushMsg;
import com.alipay.pushsdk.data.PushOsType;
import com.alipay.pushsdk.rpc.net.NetFactory;
import com.alipay.pushsdk.rpc.net.ResultBean;
import com.alipay.pushsdk.util.PushUtil;
import com.alipay.pushsdk.util.log.LogUtil;

/**
 * 消息处理服务，需继承此类
 *
 */
public abstract class MPPushMsgService extends OreoServiceUnlimitedIntentService {

    private static final String logTag = LogUtil.makeLogTag(MPPushMsgService.class);
    /**
     * Static so tokens outlive a single service instance; each token intent sets only one kind,
     * and reporting needs both.
     */
    private static String token;
    private static String channelToken;
    private static PushOsType channelOsType;

    public MPPushMsgService() {
        super(logTag);
    }

    /**
     * 判断是否需要上报三方通道token和通道类型
     */
    protected abstract boolean shouldReportChannelToken();

    private void handleMessageIntent(Intent intent) {
        String msgId = intent.getStringExtra("push_msgkey");
        String msgData = intent.getStringExtra("push_msgdata");
        boolean isClicked = intent.getBooleanExtra("push_tag_clicked", false);
        // Defaults to true when the extra is absent, so arrival is reported unless the sender
        // turns it off.
        boolean reportArrived = intent.getBooleanExtra("push_report_arrived", true);
        LogUtil.d(logTag, "msgId: " + msgId + ", msgData: " + msgData
                + ", clicked: " + isClicked + ", reportArrived: " + reportArrived);
        if (isClicked) {
            MPPushMsg pushMsg = MPPushMsg.create(msgData, msgId, false, false);
            LogUtil.d(logTag, "MPPushMsg.create msg=" + pushMsg.toString());
            AliPushRcvServiceReporter.reportPushOpen(pushMsg);
            // A false return means the subclass did not consume the click, so the service opens
            // the message's URL itself.
            if (!onChannelMessageClick(pushMsg)) {
                LogUtil.d("not consumed, start PushUtil.openUrl, msg=" + pushMsg.toString());
                PushUtil.openUrl(this, pushMsg);
            }

            // After a click with auto-clear enabled, the badge is reset to 0, but only if an
            // activity class name has been stored.
            if(BadgeSetting.isAutoClearEnabled(getApplicationContext())){

                String clazz=BadgeSetting.getBadgeActivityClass(getApplicationContext());
                if(!TextUtils.isEmpty(clazz)){
                    BadgeOperator.getInstance().setBadgeNumber(getApplicationContext(), 0, clazz);
                }
            }

        } else {
            MPPushMsg pushMsg = MPPushMsg.create(msgData, msgId, false, true);
            if (reportArrived) {
                AliPushRcvServiceReporter.reportPushArrived(pushMsg);
            }
            // onMessageReceive is always called; a notification is shown only when it returns
            // false and the message is not silent.
            if (!onMessageReceive(pushMsg) && !pushMsg.isSilent()) {
                PushNotificationManager.getInstance().dispatchMessage(getApplicationContext(), pushMsg);
            }
        }
    }

    /**
     * 如果有新token获取到，上报本地
     */
    private void handleTokenIntent(Intent intent) {
        // A non-empty push token takes precedence, so any third-party token in the same intent is
        // ignored.
        String adToken = intent.getStringExtra("push_adtoken");
        if (!TextUtils.isEmpty(adToken)) {
            LogUtil.d(logTag, "receive token: " + adToken);
            token = adToken;
            onTokenReceive(adToken);
            reportChannelToken();
        } else {
            String thirdThirdToken = intent.getStringExtra("push_thirdpartytoken");
            int channel = intent.getIntExtra("push_thirdchannel", 0);
            // The channel defaults to 0 when the extra is missing, so it must be positive for the
            // channel token to be accepted.
            if (!TextUtils.isEmpty(thirdThirdToken) && (channel > 0)) {
                LogUtil.d(logTag, "receive channel token: " + thirdThirdToken + ", channel: " + channel);
                channelToken = thirdThirdToken;
                channelOsType = PushOsType.create(channel);
                onChannelTokenReceive(channelToken, channelOsType);
                reportChannelToken();
            }
        }
    }

    /**
     * 如果满足条件就上报三方通道信息
     */
    private void reportChannelToken(){
        // Called after each token update. It reports only once the subclass allows it and both
        // tokens are non-empty, so the first report happens when the second kind arrives. Later
        // updates to either token report again.
        if(!shouldReportChannelToken()){
            LogUtil.d(logTag, "report channel token skipped, shouldReportChannelToken: false.");
            return;
        }
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(channelToken)) {
            LogUtil.d(logTag, "report channel token skipped, token: " + token + ", channelToken: " + channelToken);
            return;
        }
        try {
            // On an exception the error is only logged and onChannelTokenReport is not called; a
            // null result is still passed to the callback.
            ResultBean result = NetFactory.getIns().report(getApplicationContext(), token, channelOsType.value(), channelToken);
            LogUtil.d(logTag, "report channel token result: " + (result == null ? "null" : result.toString()));
            onChannelTokenReport(result);
        } catch (Exception e) {
            LogUtil.e(logTag, "report channel token error: ", e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Logging is initialized here, so it is ready before onHandleIntent runs.
        LogUtil.init(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            LogUtil.e(logTag, "intent is null.");
            return;
        }
        String action = intent.getAction();
        String pkgName = getPackageName();
        // Actions carry the app's package name as a prefix; any other action is logged and
        // dropped.
        if (TextUtils.equals(action, pkgName + ".push.action.REGISTRATION_ID")) {
            handleTokenIntent(intent);
        } else if (TextUtils.equals(action, pkgName + ".push.action.MESSAGE_RECEIVED")) {
            handleMessageIntent(intent);
        } else {
            LogUtil.e(logTag, "unknown action: " + action);
        }
    }

    /**
     * 接收token回调
     */
    protected abstract void onTokenReceive(String token);

    /**
     * 接收三方通道token回调
     *
     * @param channelToken  三方通道token
     * @param osType        三方通道类型
     */
    protected abstract void onChannelTokenReceive(String channelToken, PushOsType osType);

    /**
     * 上报三方通道token回调
     */
    protected abstract void onChannelTokenReport(ResultBean result);

    /**
     * 收到的订阅消息
     *
     * @param pushMsg
     * @return 是否已处理，返回false且非静默消息时展示通知
     */
    protected abstract boolean onMessageReceive(MPPushMsg pushMsg);

    /**
     * 通道点击消息回调
     *
     * @param pushMsg
     * @return 是否已处理，返回false时打开消息链接
     */
    protected abstract boolean onChannelMessageClick(MPPushMsg pushMsg);
}
