package com.alipay.pushsdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.pushsdk.data.MPPushMsg;
import com.alipay.pushsdk.util.log.LogUtil;

/**
 * Helpers of the push SDK: opening a message's target, the app's meta-data, debug mode.
 */
public final class PushUtil {
    private static final String TAG = "mPush.PushUtil";

    private PushUtil() {
    }

    /**
     * Opens the message's url in a new task; without a url the app's launch activity is opened.
     */
    public static void openUrl(Context context, MPPushMsg msg) {
        Intent intent;
        if (msg != null && !TextUtils.isEmpty(msg.getUrl())) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(msg.getUrl()));
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent == null) {
                LogUtil.w(TAG, "openUrl: nothing to open");
                return;
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, "openUrl failed", e);
        }
    }

    /** The app's meta-data value under key as text, or null. */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = ai.metaData;
            Object value = meta == null ? null : meta.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
