/*
 * Builds explicit Intents aimed at UserActionActivity that carry the push message under the
 * "mp_push_msg" extra. The two methods differ only in the action string, which marks the message
 * as ignored or clicked.
 */
package app.push;

import android.content.Context;
import android.content.Intent;

import com.alipay.pushsdk.data.MPPushMsg;
import com.alipay.pushsdk.ui.UserActionActivity;

public class NotificationIntents {


    public static Intent createIgnoredIntent(Context context, MPPushMsg msg) {
        Intent intent = new Intent(context, UserActionActivity.class);
        intent.setAction("mpaas.push.action.MESSAGE_IGNORED");
        // Restricts delivery to the calling app's own package.
        intent.setPackage(context.getPackageName());
        intent.putExtra("mp_push_msg", msg);
        return intent;
    }


    public static Intent createClickedIntent(Context context, MPPushMsg msg) {
        Intent intent = new Intent(context, UserActionActivity.class);
        intent.setAction("mpaas.push.action.MESSAGE_CLICKED");
        intent.setPackage(context.getPackageName());
        intent.putExtra("mp_push_msg", msg);
        return intent;
    }


}
