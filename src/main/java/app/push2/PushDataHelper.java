/*
 * Bound to one Context, this helper saves and restores XMPP connection settings through PushPrefs,
 * forwards incoming notifications as local broadcasts after filtering repeats, and builds the app
 * and device JSON for requests. saveXmppConfig and loadXmppConfig share the keys XMPP_HOST,
 * XMPP_PORT and PROTOCOL_VERSION, so whatever one writes the other reads back. Broadcasts go
 * through LocalBroadcastManager, so only receivers registered in this process get them.
 */
package app.push2;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.data.XmppConfig;
import com.alipay.pushsdk.data.NotifierFilter;
import com.alipay.pushsdk.push.PushAppInfo;
import com.alipay.pushsdk.util.log.LogUtil;

import java.lang.reflect.Field;

import org.json.JSONObject;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import link.LinkConfig;

public class PushDataHelper {
    private Context mContext;
    
    private static final String logTag = LogUtil.makeLogTag(PushDataHelper.class);
    
    public static void logMessage(String msg) {
        LogUtil.d("DataHelper " + msg);
    }


    public PushDataHelper(Context context) {
        mContext = context;
    }

    /**
     * 持久化结果对象
     */
    public void saveXmppConfig(XmppConfig xmppConfig) {
        PushPrefs pushPrefs = PushPrefs.getInstance(mContext);
        pushPrefs.putString("XMPP_HOST", xmppConfig.host);
        // Port and protocol version are stored as decimal strings, and loadXmppConfig parses them
        // back with Integer.valueOf.
        pushPrefs.putString("XMPP_PORT", String.valueOf(xmppConfig.port));
        pushPrefs.putString("PROTOCOL_VERSION", String.valueOf(xmppConfig.protocolVersion));
    }
    
    public void dispatchNotification(NotifierInfo info, String receiverAction) {
        NotifierFilter notifFilter = new NotifierFilter(mContext);

        String msgK = info.getKey();
        logMessage("process msg with k:" + msgK + " with action:" + receiverAction);
        // The message is dropped if either filter check matches; only a message that passes both
        // is remembered and then broadcast.
        boolean hasRepated = notifFilter.hasKey(info);
        boolean hasSame = notifFilter.hasData(info);
        logMessage("msgK  " + msgK + " isContain result:"
                + hasRepated + " isContain2 result:" + hasSame);

        if (hasRepated || hasSame) {//当前有相同消息  过滤掉
            return;
        }
        notifFilter.remember(info);

        // 将消息转发，显示给用户
        //send broadcast message
        Intent broadcast = new Intent(receiverAction);
        Bundle bundle = new Bundle();
        // Receivers read the message under the extra "notifier_parcelable", and putParcelable
        // requires NotifierInfo to be Parcelable.
        bundle.putParcelable("notifier_parcelable", info);
        broadcast.putExtras(bundle);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadcast);
        logMessage("showMsgDetail() sendBroadcast! action:" + receiverAction + " msg " + msgK + " will send to NotificationReceiver");
    }



    /**
     * 创建搜集数据，等待发送字符串
     * @return data
     */
    public JSONObject buildRequestJson() {
        // All fields are put in order inside one try, so if any put throws, the later fields are
        // skipped and the partly filled object is returned, never null.
        JSONObject dataObj = new JSONObject();
        Log.e("jdoe", "getRequestObj:=====1 ");
        StorageUsage prefManage = StorageUsage.getInstance(mContext);
        Log.e("jdoe", "getRequestObj:=====2 ");
        try {
            PushAppInfo pushAppInfo = new PushAppInfo(mContext);
            dataObj.put("adToken", pushAppInfo.getAppToken());
            dataObj.put("appKey", pushAppInfo.getAppKey());
            dataObj.put("appId", pushAppInfo.getAppId());
            dataObj.put("packageName", prefManage.getPackageName());
            dataObj.put("appVersion", prefManage.getAppVersion());
            dataObj.put("clientId", prefManage.getClientId());
            dataObj.put("osType", "ANDROID");
            dataObj.put("osVersion", Build.VERSION.RELEASE);
            dataObj.put("model", Build.MODEL);
            Log.e("jdoe", "getRequestObj:=====3 ");
            String manufacturer = "";
            try {
                // MANUFACTURER is read by reflection; if that fails, manufacturer stays "" and the
                // key is still written with an empty value.
                Field declaredField = Build.class.getDeclaredField("MANUFACTURER");
                declaredField.setAccessible(true);
                manufacturer = declaredField.get(Build.class).toString();
            } catch (Exception e1) {
                LogUtil.e(e1);
            }

            dataObj.put("manufacturer", manufacturer);
            Log.e("jdoe", "getRequestObj:=====4 ");

            dataObj.put("connectType", NetworkTypeUtil.getConnectType(mContext));
            dataObj.put("pushVersion", LinkConfig.getPushVersion());
            logMessage("getRequestObj() requestData=" + dataObj.toString());

        } catch (Exception e) {
            LogUtil.e(e);
        }

        return dataObj;
    }

    
    
    /**
     * Starts from the XmppConfig defaults and overrides a field only when a non-empty stored
     * string exists, so a setting that was never saved keeps its default.
     */
    public XmppConfig loadXmppConfig() {
        XmppConfig config = new XmppConfig();

        // get domain, port  from preference
        PushPrefs pushPrefs = PushPrefs.getInstance(mContext);
        String host = pushPrefs.getString("XMPP_HOST");
        if (host != null && host.length() > 0) {
            config.host = host;
        }

        String portString = pushPrefs.getString("XMPP_PORT");
        if (portString != null && portString.length() > 0) {
            // Integer.valueOf throws NumberFormatException on non-numeric stored text; it is not
            // caught here, so it reaches the caller.
            config.port = Integer.valueOf(portString);
        }

        String protoVersionString = pushPrefs.getString("PROTOCOL_VERSION");
        if (protoVersionString != null && protoVersionString.length() > 0) {
            config.protocolVersion = Integer.valueOf(protoVersionString);
        }
        
        LogUtil.d(logTag, "domain:" + config.host + ", port:" + config.port 
                + ", protoVersion:" + config.protocolVersion);
        
        return config;
    }

}
