package mpush.chain;

import android.content.Context;

import app.push3.PushMessage;

import com.alipay.pushsdk.util.log.LogUtil;

/**
 * Last step: records that the message was handled, before the dispatcher sends its ack.
 */
public final class TimeoutHandler implements PacketHandlerChain.Handler {

    public TimeoutHandler(Context context) {
    }

    @Override
    public boolean handle(PushMessage msg) {
        LogUtil.d("mPush.TimeoutHandler", "message " + msg.getKey() + " handled, ack follows");
        return true;
    }
}
