/*
 * Shows or revokes push notifications and remembers which notification id each message produced.
 * dispatchMessage either cancels the notification cached for a revoke message's referenced message
 * id, or shows a new notification and caches its id under the message id. On API 33 and above,
 * showing requires the POST_NOTIFICATIONS permission. handleRawMessage parses a raw payload and
 * then takes the same path. The id cache belongs to the single shared instance, and nothing in
 * this class removes entries from it.
 */
package app.push;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alipay.pushsdk.data.MPPushMsg;
import com.alipay.pushsdk.ui.NotificationHandler;
import com.alipay.pushsdk.util.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class PushNotificationManager {
    /**
     * Holder-class idiom: the instance is created when getInstance first touches InstanceHolder,
     * and JVM class initialization makes that creation happen once.
     */
    private static abstract class InstanceHolder {
        private static final PushNotificationManager instance = new PushNotificationManager();
    }

    public static PushNotificationManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Maps message id to the notification id returned by showNotification. The map is raw, so
     * reads cast values back to Integer.
     */
    private final Map notifyIds = new HashMap();

    private PushNotificationManager() {
    }


    private void showAndCacheNotification(NotificationHandler handler, Context context, MPPushMsg pushMsg) {
        LogUtil.d("MPNotificationManager", "show notification: " + pushMsg.toString());
        int id = handler.showNotification(context, pushMsg);
        // Only positive ids are cached. If the handler returns zero or a negative id, no entry is
        // stored, and a later revoke for that message is skipped.
        if (id > 0) {
            // Showing the same message id twice overwrites the entry, so only the latest
            // notification can be revoked.
            notifyIds.put(pushMsg.getId(), id);
            LogUtil.d("MPNotificationManager", "cache notifyId: " + id + ", msgId: " + pushMsg.getId());
        }
    }


    public void dispatchMessage(Context context, MPPushMsg pushMsg) {
        NotificationHandler handler = new NotificationHandler();
        // A revoke message cancels the notification shown earlier for the referenced message id
        if (pushMsg.getExtensionsObj().isRevoke()) {
            LogUtil.d("MPNotificationManager", "revoke notification: " + pushMsg.getExtensions());
            String msgId = pushMsg.getExtensionsObj().getRevokeMsgId();
            Integer id = (Integer) notifyIds.get(msgId);
            if (id != null) {
                handler.cancelNotification(context, id);
            } else {
                LogUtil.d("MPNotificationManager", "can't find notifyId, cancel notification skipped.");
            }
        } else {
            try {
                // POST_NOTIFICATIONS is a runtime permission only from API 33. Below that level
                // the notification is shown without a check.
                if (Build.VERSION.SDK_INT >= 33) {
                    if (context.checkCallingOrSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                        LogUtil.d("over 33,has POST_NOTIFICATIONS Permission");
                        showAndCacheNotification(handler, context, pushMsg);
                    } else {
                        LogUtil.d("over 33 has no POST_NOTIFICATIONS Permission, refuse show Notification");
                    }
                } else {
                    LogUtil.d("below 33");
                    showAndCacheNotification(handler, context, pushMsg);
                }
            } catch (Throwable e) {
                LogUtil.d("MPNotificationManager", "failed to show notification: " + e);
            }
        }
    }

    public void handleRawMessage(Context context, String rawMessage, String mid) {
        MPPushMsg pushMsg = MPPushMsg.create(rawMessage, mid);
        dispatchMessage(context, pushMsg);
    }
}
