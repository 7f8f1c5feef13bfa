// Stand-in for the Honor link-turbo kit's manager (com.hihonor.android.emcom.EmcomManagerEx), a system
// SDK on Honor phones that can't be had. registerApp accepts an app that asks for a known event set
// and reports the result to the app's handler (what 0, arg1 1, obj 0 for success or -1); the QoE of a
// registered app comes from the active network (qoeLevel 4 good when connected, 5 bad when not).
package com.hihonor.android.emcom;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public final class EmcomManagerEx {
    private static final int KNOWN_EVENTS = LinkTurboKitConstants.CAPIBILITY_LAGS_PREDICTION_NOTIFY
            | LinkTurboKitConstants.CAPIBILITY_QOE_INFO_NOTIFY;
    private static volatile boolean registered;

    private EmcomManagerEx() {
    }

    public static int registerApp(int eventList, int mode, int scene, Handler handler) {
        int result = eventList > 0 && (eventList & ~KNOWN_EVENTS) == 0 ? 0 : -1;
        registered = result == 0;
        if (handler != null) {
            Message msg = handler.obtainMessage(0, 1, 0, result);
            handler.sendMessage(msg);
        }
        return result;
    }

    public static int unregisterApp() {
        registered = false;
        return 0;
    }

    public static int getLinkTurboEnableState(int uid) { return registered ? 1 : 0; }

    public static String getLinkTurboVersion() { return "1.0"; }

    @SuppressWarnings("deprecation")
    public static Bundle getNetworkQoE(int uid) {
        if (!registered) return null;
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        Bundle qoe = new Bundle();
        qoe.putInt("netIfaceId", info == null ? -1 : info.getType());
        qoe.putInt("qoeLevel", info != null && info.isConnected() ? 4 : 5);
        return qoe;
    }
}
