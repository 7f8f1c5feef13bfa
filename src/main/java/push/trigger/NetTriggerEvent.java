/*
 * Handles network-change triggers. If the push service is connected, it sends a heartbeat.
 * Otherwise it records the time of the network change, then prepares a reconnect and reconnects.
 */
package push.trigger;

import app.push2.TimeUtil2;

import com.alipay.pushsdk.util.log.LogUtil;

import link.LinkConfig;
import push.core.PushService;

public class NetTriggerEvent extends TriggerEvent {

    public NetTriggerEvent(PushService service) {
        super(service);
    }

    @Override
    public void onExecute() {
        long lastConnectedTime = LinkConfig.getLastConnectedTime();
        long now = System.currentTimeMillis();
        // Time since LinkConfig's last connection; it is only written to the log.
        long lostedTime = (now - lastConnectedTime);

        LogUtil.d("netTriggerEvent_onExecute lostedTime=" + lostedTime + ", isConnected=" + service.isConnected() + ", lastConnectedTime=" + TimeUtil2.formatTime(lastConnectedTime) + " pushtrack" + pushTrack);

        if (service.isConnected()) {
            LogUtil.d("submit heartbeat SysTriggerNetChange pushtrack" + pushTrack);
            service.submitHeartbeat();
        } else {
            LogUtil.d("start reconnect SysTriggerNetChange pushtrack" + pushTrack);
            // The change time is stored before prepareReconnect and reconnect run.
            service.setNetChangeTime(System.currentTimeMillis());
            service.prepareReconnect();
            service.reconnect();
        }
    }
}
