package app.push4;

import mpush.dispatch.PacketDispatcher;

import com.alipay.mobile.common.amnet.api.AcceptDataListener;
import com.alipay.mobile.common.amnet.api.model.AcceptedData;
import com.alipay.pushsdk.util.log.LogUtil;

import app.push3.PushMessage;

import org.json.JSONException;

/**
 * Listener registered with amnet for push data.
 */
class PushDataListener implements AcceptDataListener {
    /**
     * The same dispatcher instance the manager also hands to its mock receiver.
     */
    private final PacketDispatcher dispatcher;

    public PushDataListener(PacketDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /** Push data from the amnet channel goes through the same dispatcher as the mock broadcast. */
    @Override
    public void onAcceptedDataEvent(AcceptedData data) {
        try {
            dispatcher.dispatch(PushMessage.fromBytes(data.dataBytes));
        } catch (JSONException e) {
            LogUtil.w("mPush.PushDataListener", "bad push data: " + e.getMessage());
        }
    }
}
