/*
 * Sends a start intent to NotificationService carrying an AliPushAppInfo with the caller's trigger
 * event and the fixed trace text "c_2". A start the system refuses is logged and dropped rather
 * than thrown.
 */
package com.alipay.pushsdk;

import android.content.Context;
import android.content.Intent;

import com.alipay.pushsdk.push.NotificationService;
import com.alipay.pushsdk.util.log.LogUtil;

/** Starts the push service of this app with a trigger event (TriggerFactory's types). */
public class PushServiceStarter {
    private final Context context;

    public PushServiceStarter(Context context) {
        this.context = context;
    }

    public void start(String triggerEvent) {
        Intent intent = new Intent(context, NotificationService.class)
                .putExtra("appinfo_parcelable", new AliPushAppInfo(triggerEvent, "c_2"));
        try {
            context.startService(intent);
        } catch (IllegalStateException | SecurityException e) {
            // The caller gets no signal that the service did not start.
            LogUtil.e("mPush.c_2", "start push service refused", e);
        }
    }
}
