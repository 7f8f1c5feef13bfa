/*
 * Base of the push triggers. The constructor binds the service and its context and copies the
 * service's connect time into LinkConfig. execute checks canExecute and calls the subclass's
 * onExecute only when the network is available and notifications are enabled; it only logs
 * otherwise. TriggerFactory sets triggerType and pushTrack after construction, so both are still
 * null inside subclass constructors. triggerDescription turns a type id into a log label.
 */
package push.trigger;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.alipay.pushsdk.util.log.LogUtil;

import app.push2.NetworkTypeUtil;
import link.LinkConfig;
import push.core.NotifySettings;
import push.core.PushService;

public abstract class TriggerEvent {
    public PushService service;
    public Context context;
    public String pushTrack;

    private String triggerType;

    public TriggerEvent(PushService service) {
        this.service = service;
        context = service.getContext();
        // Runs on each construction, so creating any trigger overwrites LinkConfig's connect time
        // with the service's.
        LinkConfig.setConnectTime(this.service.getConnectTime());
    }

    /**
     * 触发器对应ID的描述
     */
    public static String triggerDescription(String triggerType) {
        // Null or empty returns null; an unlisted id such as "99" returns "TRIGER UNKNOW:99 ".
        if (TextUtils.isEmpty(triggerType))
            return null;
        else if ("0".equals(triggerType))
            return "TRIGER_SERVICE_OPEN 0 ";
        else if ("1".equals(triggerType))
            return "TRIGER_SERVICE_SETUSER 1 ";
        else if ("2".equals(triggerType))
            return "TRIGER_SERVICE_SETTING 2 ";
        else if ("3".equals(triggerType))
            return "TRIGER_SERVICE_DELUSER 3 ";
        else if ("10".equals(triggerType))
            return "TRIGER_SERVICE_RESTART 10 ";
        else if ("11".equals(triggerType))
            return "TRIGER_SERVICE_BOOT 11 ";
        else if ("12".equals(triggerType))
            return "TRIGER_SERVICE_POWER 12 ";
        else if ("13".equals(triggerType))
            return "TRIGER_SERVICE_PRESENT 13 ";
        else if ("14".equals(triggerType))
            return "TRIGER_SERVICE_NETSTATE 14 ";
        else if ("15".equals(triggerType))
            return "TRIGER_SERVICE_SCREEN 15 ";
        else if ("16".equals(triggerType))
            return "TRIGER_SERVICE_SELFCHECK 16 ";
        else if ("17".equals(triggerType))
            return "TRIGER_SERVICE_PROTECT 17 ";
        else if ("18".equals(triggerType))
            return "TRIGER_SERVICE_PROTECT 18 ";
        return "TRIGER UNKNOW:" + triggerType + " ";
    }


    /**
     * 当前网络是否联通
     */
    public boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean net = false;
        // A null active network means no network, so the result stays false and NetworkTypeUtil is
        // not called.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null) {
            // The result comes from NetworkTypeUtil; networkInfo.isConnected is only logged.
            net = NetworkTypeUtil.isNetworkAvailable(context);
            LogUtil.d("Network_Type=" + networkInfo.getTypeName() + ", Network_State = " + networkInfo.getState() + ", net=" + net + ", isconnected=" + networkInfo.isConnected());
        }
        return net;
    }

    /**
     * 消息设置是否已经打开
     */
    public boolean isPushSettingOn() {

        // Builds a new NotifySettings on every call and reads the current setting.
        return new NotifySettings(context).isNotifyEnabled();
    }

    /**
     * 网络是否联通，推送消息设置是否开启
     */
    public boolean canExecute() {
        boolean networkState = isNetworkConnected();
        boolean settingState;
        boolean checkState;

        // Without a network the notification setting is never read; settingState is set to true
        // only for the log line, and the result is false.
        if (networkState == false) {
            settingState = true;
            checkState = false;
        } else {
            settingState = isPushSettingOn();

            checkState = settingState;
        }

        LogUtil.d("networkState:" + networkState + " settingState:" + settingState + " checkState is " + checkState);
        return checkState;
    }

    /**
     * 条件满足时执行触发处理
     */
    public void execute() {
        // Conditions are checked again on each call, so a trigger object can run at one time and
        // be skipped at another.
        if (canExecute()) {
            onExecute();
            LogUtil.d("pushtrack:" + pushTrack + " done");
        } else {
            LogUtil.d("no net or push setting close wont execute pushtrack:" + pushTrack + " done");
        }
    }

    /**
     * 触发时的具体处理
     */
    public abstract void onExecute();


    /**
     * Read by SysTriggerEvent to single out type "17".
     */
    public String getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(String triggerType) {
        this.triggerType = triggerType;
    }
}
