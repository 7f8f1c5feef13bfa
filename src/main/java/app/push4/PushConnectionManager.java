/*
 * Starts and stops the delivery of push packets into a PacketDispatcher. The constructor wires a
 * message sender into the dispatcher and wraps the dispatcher in a data listener. connect
 * registers that listener with the singleton amnet manager and broadcasts the device utdid as the
 * registration id. In debug mode, connect also registers a receiver for the mock action, built on
 * the same dispatcher. disconnect removes the listener, then the receiver.
 */
package app.push4;

import app.push3.RegistrationBroadcaster;
import app.push5.MockPushReceiver;

import ack.sender.AmnetAckSender;
import mpush.dispatch.PacketDispatcher;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.alipay.mobile.common.amnet.api.AmnetManagerBeanFactory;
import com.alipay.pushsdk.util.PushUtil;
import com.alipay.pushsdk.util.log.LogUtil;
import com.alipay.pushsdk.v2.IMessageSender;
import com.ut.device.UTDevice;

/**
 * Manages the push connection lifecycle.
 */
public class PushConnectionManager {
    private final Context context;
    private final String utdid;
    private final PacketDispatcher dispatcher;
    private final PushDataListener dataListener;
    /**
     * Read once at construction, so connect and disconnect agree on whether the mock receiver is
     * in use.
     */
    private final boolean debugMode;
    private MockPushReceiver mockReceiver;
    private final IMessageSender messageSender;

    public PushConnectionManager(Context context) {
        this.context = context;
        this.utdid = UTDevice.getUtdid(context);
        this.messageSender = new AmnetAckSender();
        this.dispatcher = new PacketDispatcher(context, messageSender);
        this.dataListener = new PushDataListener(dispatcher);
        this.debugMode = PushUtil.isDebug(context);
    }

    private void registerMockReceiver() {
        // This guard keeps repeated connect calls from registering a second receiver.
        if (mockReceiver != null) {
            return;
        }
        mockReceiver = new MockPushReceiver(dispatcher);
        IntentFilter filter = new IntentFilter();
        filter.addAction("mpaas.push.mock");
        // From API 33 a runtime receiver must declare whether it is exported; it is not, so
        // other apps cannot send the mock action.
        if (Build.VERSION.SDK_INT >= 33) {
            this.context.registerReceiver(mockReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            LogUtil.d("context.registerReceiver mMockReceiver, RECEIVER_NOT_EXPORTED");
        } else {
            this.context.registerReceiver(mockReceiver, filter);
            LogUtil.d("context.registerReceiver mMockReceiver");
        }
    }

    private void unregisterMockReceiver() {
        if (mockReceiver != null) {
            this.context.unregisterReceiver(mockReceiver);
        }
        // Cleared even when nothing was registered, so the next registerMockReceiver starts fresh.
        this.mockReceiver = null;
    }

    public void connect() {
        LogUtil.d("mPush.ConnectionManager", "start connecting...");
        AmnetManagerBeanFactory.getSingletonAmnetManager().addPushAcceptDataListener(dataListener);
        RegistrationBroadcaster.sendRegistrationId(this.context, this.utdid);
        if (this.debugMode) {
            registerMockReceiver();
        }
    }

    public void disconnect() {
        LogUtil.d("mPush.ConnectionManager", "disconnect...");
        // Removes the listener without passing it, unlike addPushAcceptDataListener.
        AmnetManagerBeanFactory.getSingletonAmnetManager().removePushAcceptDataListener();
        if (this.debugMode) {
            unregisterMockReceiver();
        }
    }
}
