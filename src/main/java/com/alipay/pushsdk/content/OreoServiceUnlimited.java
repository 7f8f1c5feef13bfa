package com.alipay.pushsdk.content;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.alipay.pushsdk.util.log.LogUtil;

import java.util.List;

/**
 * Starts the app's push message service for an action intent, naming the component so that the
 * start also works from Android 8 on.
 */
public final class OreoServiceUnlimited {
    private OreoServiceUnlimited() {
    }

    /** Returns false when no service of the app takes the intent or the start is refused. */
    public static boolean startService(Context context, Intent intent) {
        if (intent.getComponent() == null) {
            List<ResolveInfo> services = context.getPackageManager().queryIntentServices(new Intent(intent).setPackage(context.getPackageName()), 0);
            if (services == null || services.isEmpty()) {
                LogUtil.w("mPush.OreoService", "no service for " + intent.getAction());
                return false;
            }
            intent.setComponent(new ComponentName(services.get(0).serviceInfo.packageName, services.get(0).serviceInfo.name));
        }
        try {
            return context.startService(intent) != null;
        } catch (IllegalStateException | SecurityException e) {
            LogUtil.e("mPush.OreoService", "start service refused", e);
            return false;
        }
    }
}
