/*
 * Reports whether notifications are enabled from the stored setting_notify_state; an absent or
 * empty value counts as enabled.
 */
package push.core;

import android.content.Context;

import app.push2.PushPrefs;

public class NotifySettings {
    private Context context = null;

    public NotifySettings(Context context) {
        this.context = context;
    }

    public boolean isNotifyEnabled() {
        String result = PushPrefs.getInstance(context).getString("setting_notify_state");

        if ((null != result) && (0 < result.length())) {
            // Only the exact, case-sensitive "true" enables; "TRUE" or "false" disable.
            return "true".equals(result);
            // 如果有设置值，就按照设置值直接返回
        } else {
            return true; // 默认通知消息推送是开启的状态
        }
    }
}
