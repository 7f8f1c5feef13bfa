/*
 * A chain step that turns each push message into a MESSAGE_RECEIVED intent and starts the push
 * message service with it. Intents wait in a bounded queue, and each call retries the queue from
 * the oldest, stopping at the first start that fails. This way later messages never overtake one
 * still waiting. Whenever the intent could be built it returns true, so the chain goes on even
 * while messages wait.
 */
package mpush.chain;

import android.content.Context;
import android.content.Intent;

import app.push3.PushMessage;

import com.alipay.pushsdk.content.OreoServiceUnlimited;
import com.alipay.pushsdk.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Hands each message to the app's push message service as a MESSAGE_RECEIVED intent. A message
 * the service could not take is kept and tried again, in order, with the next message.
 */
public final class RetryHandler implements PacketHandlerChain.Handler {
    /**
     * Once more than 50 are waiting, the oldest is dropped; adding a 51st pending intent removes
     * the first.
     */
    static final int MAX_PENDING = 50;
    private final Context context;
    private final LinkedList<Intent> pending = new LinkedList<>();

    public RetryHandler(Context context) {
        this.context = context;
    }

    @Override
    public synchronized boolean handle(PushMessage msg) {
        Intent intent;
        try {
            intent = toIntent(msg);
        } catch (JSONException e) {
            LogUtil.w("mPush.RetryHandler", "cannot build message data: " + e);
            // A message whose data cannot be built stops the chain, so later handlers never see
            // it.
            return false;
        }
        pending.add(intent);
        if (pending.size() > MAX_PENDING) {
            pending.removeFirst();
        }
        // A copy is iterated because intents that start are removed from pending inside the loop.
        List<Intent> tries = new ArrayList<>(pending);
        for (Intent i : tries) {
            if (!OreoServiceUnlimited.startService(context, i)) {
                LogUtil.w("mPush.RetryHandler", pending.size() + " message(s) wait for the push service");
                // Stopping at the first failure keeps the order: the failed intent and every one
                // after it stay pending for the next message.
                return true;
            }
            pending.remove(i);
        }
        return true;
    }

    int pendingCount() {
        return pending.size();
    }

    /** The intent MPPushMsgService reads: push_msgkey and push_msgdata in MPPushMsg's keys. */
    private Intent toIntent(PushMessage msg) throws JSONException {
        JSONObject data = new JSONObject()
                .put("title", msg.getTitle())
                .put("content", msg.getContent())
                .put("url", msg.getUri())
                .put("action", String.valueOf(msg.getAction()))
                .put("silent", msg.isSilent())
                .put("iconUrl", msg.getIconUrl())
                .put("imageUrl", msg.getImageUrl())
                .put("customId", msg.getCustomId())
                .put("params", msg.getMsgExt())
                .put("analysis", msg.getAnalysis());
        String pkg = context.getPackageName();
        Intent intent = new Intent(pkg + ".push.action.MESSAGE_RECEIVED");
        intent.setPackage(pkg);
        intent.addCategory(pkg);
        intent.putExtra("push_msgkey", msg.getKey());
        intent.putExtra("push_msgdata", data.toString());
        return intent;
    }
}
