/*
 * Handles system triggers in three cases. If no connection has ever been created
 * (lastCreateConnectTime is 0), it connects. If the service is disconnected and the type is "17",
 * it clears both connect times, resets the backoff and reconnects at once; for any other type it
 * reconnects only when the backoff attempt count is negative. If the service is connected, it
 * sends a heartbeat.
 */
package push.trigger;

import app.push2.TimeUtil2;

import com.alipay.pushsdk.util.log.LogUtil;

import link.LinkConfig;
import push.core.PushService;
import push.core.ReconnectBackoff;

public class SysTriggerEvent extends TriggerEvent {
    public SysTriggerEvent(PushService service) {
        super(service);
    }

    @Override
    public void onExecute() {
        long lastCreateConnectTime = service.getLastCreateConnectTime();
        long lastConnectedTime = LinkConfig.getLastConnectedTime();
        long now = System.currentTimeMillis();
        long lostedTime = (now - lastConnectedTime);

        LogUtil.d("sysTriggerEvent_onExecute isConnected=" + service.isConnected() + ", lostedTime=" + lostedTime + ", lastConnectedTime=" + TimeUtil2.formatTime(lastConnectedTime) + ", lastCreateConnectTime=" + TimeUtil2.formatTime(lastCreateConnectTime));

        // Checked first, so a service that never created a connection always gets connect rather
        // than reconnect.
        if (lastCreateConnectTime == 0) {
            LogUtil.d("start connect SysTriggerEvent pushtrack:" + pushTrack);
            service.connect();
        } else if (!service.isConnected()) {
            if ("17".equals(getTriggerType())) {
                LogUtil.d("start reconnect SysTriggerEvent pushtrack:" + pushTrack);
                // The service connect time, the LinkConfig connect time and the backoff are all
                // zeroed before reconnecting, so this reconnect starts from a fresh state.
                service.setConnectTime(0);
                LinkConfig.setConnectTime(0);
                ReconnectBackoff.reset();
                service.reconnect();
            } else {
                LogUtil.d("no connect SysTriggerEvent pushtrack:" + pushTrack);
                // A zero or positive attempt count makes this event do nothing, leaving the
                // service disconnected.
                int attempt = ReconnectBackoff.getAttemptCount();
                //如果尝试连接次数小于0
                if (attempt < 0) {
                    LogUtil.d("start reconnect SysTriggerEvent pushtrack:" + pushTrack);
                    service.reconnect();
                }
            }
        } else {
            LogUtil.d("submit heartbeat SysTriggerEvent pushtrack:" + pushTrack);
            service.submitHeartbeat();
        }
    }
}
