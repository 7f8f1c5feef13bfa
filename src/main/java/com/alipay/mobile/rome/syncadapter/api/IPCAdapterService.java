/*
 * Packs a sync message for the push side into an app-internal intent and starts the push message
 * service with it through OreoServiceUnlimited.
 */
package com.alipay.mobile.rome.syncadapter.api;

import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.pushsdk.content.OreoServiceUnlimited;

/**
 * Hands sync messages of the push business to the push side, as the MESSAGE_RECEIVED intent its
 * message service reads (push_msgkey, push_msgdata).
 */
public final class IPCAdapterService {
    private static final IPCAdapterService INSTANCE = new IPCAdapterService();

    public static IPCAdapterService getInstance() {
        return INSTANCE;
    }

    public void sendMsgToPush(String type, String msgId, String pushData) {
        Context ctx = AppContextHelper.getApplicationContext();
        // Without an application context or a payload, nothing is sent and only a warning is
        // logged; a null msgId is still passed on.
        if (ctx == null || pushData == null) {
            // type appears only in this log line and never reaches the intent.
            LogUtils.w("IPCAdapterService", "sendMsgToPush: nothing to hand on [type=" + type + "][id=" + msgId + "]");
            return;
        }
        String pkg = ctx.getPackageName();
        Intent intent = new Intent(pkg + ".push.action.MESSAGE_RECEIVED");
        // The action and the category are both built from the app's own package name, and
        // setPackage keeps the intent inside this app.
        intent.setPackage(pkg);
        intent.addCategory(pkg);
        intent.putExtra("push_msgkey", msgId);
        intent.putExtra("push_msgdata", pushData);
        OreoServiceUnlimited.startService(ctx, intent);
    }
}
