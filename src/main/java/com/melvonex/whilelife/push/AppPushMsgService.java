package com.melvonex.whilelife.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.alipay.pushsdk.content.MPPushMsgService;
import com.alipay.pushsdk.data.MPPushMsg;
import com.alipay.pushsdk.data.PushOsType;
import com.alipay.pushsdk.rpc.net.ResultBean;
import com.alipay.pushsdk.util.log.LogUtil;
import com.melvonex.whilelife.R;

/**
 * The app's push message service: push messages become notifications on the "mpaas_default"
 * channel and clicks open the message link (the defaults of MPPushMsgService).
 */
public class AppPushMsgService extends MPPushMsgService {
    private static final String TAG = "AppPushMsgService";

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel("mpaas_default",
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    @Override
    protected boolean shouldReportChannelToken() {
        return true;
    }

    @Override
    protected void onTokenReceive(String token) {
        LogUtil.d(TAG, "push token: " + token);
    }

    @Override
    protected void onChannelTokenReceive(String channelToken, PushOsType osType) {
        LogUtil.d(TAG, "channel token: " + channelToken + ", " + osType);
    }

    @Override
    protected void onChannelTokenReport(ResultBean result) {
        LogUtil.d(TAG, "channel token report: " + result);
    }

    @Override
    protected boolean onMessageReceive(MPPushMsg pushMsg) {
        return false;
    }

    @Override
    protected boolean onChannelMessageClick(MPPushMsg pushMsg) {
        return false;
    }
}
