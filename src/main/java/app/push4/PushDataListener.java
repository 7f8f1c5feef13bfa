package app.push4;

import mpush.dispatch.PacketDispatcher;

import com.alipay.mobile.common.amnet.api.AcceptDataListener;

/**
 * Listener registered with amnet for push data.
 */
class PushDataListener implements AcceptDataListener {
    /**
     * The same dispatcher instance the manager also hands to its mock receiver.
     */
    private final PacketDispatcher connection;

    public PushDataListener(PacketDispatcher connection) {
        this.connection = connection;
    }
}
