package mpush.chain;

import android.content.Context;
import android.text.TextUtils;

import app.push3.PushMessage;

import com.alipay.pushsdk.util.log.LogUtil;

import java.io.File;

import mpush.dispatch.RecordCache;

/**
 * Lets each message through once: the keys of handled messages are kept in a RecordCache file,
 * and a message without a key or with a known key stops here.
 */
public final class SessionHandler implements PacketHandlerChain.Handler {
    private final RecordCache records;

    public SessionHandler(Context context) {
        records = new RecordCache(new File(context.getFilesDir(), "mpush_msg_records").getAbsolutePath());
    }

    @Override
    public boolean handle(PushMessage msg) {
        String key = msg.getKey();
        if (TextUtils.isEmpty(key)) {
            LogUtil.w("mPush.SessionHandler", "message without key dropped");
            return false;
        }
        if (records.contains(key)) {
            LogUtil.d("mPush.SessionHandler", "repeated message " + key + " dropped");
            return false;
        }
        records.add(key);
        return true;
    }
}
