/*
 * Created for trigger "10". It makes a fresh connection when the service or LinkConfig requires
 * one, and otherwise reconnects.
 */
package push.trigger;

import com.alipay.pushsdk.util.log.LogUtil;

import link.LinkConfig;
import push.core.PushService;

public class UserTriggerEvent extends TriggerEvent {

    public UserTriggerEvent(PushService service) {
        super(service);
    }

    @Override
    public void onExecute() {
        if (service.shouldConnect() || LinkConfig.isConnectRequired()) {
            service.connect();
            LogUtil.d("usertrigger onExecute push connect pushtrack:" + pushTrack);
        } else {
            service.reconnect();
            LogUtil.d("usertrigger onExecute push reconnect pushtrack:" + pushTrack);
        }
    }
}
