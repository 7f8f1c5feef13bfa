package push.trigger;

import com.alipay.pushsdk.util.log.LogUtil;

import push.core.PushService;

/** The push service was opened (types 0-2): connect, or check a link that is up. */
public class OpenTriggerEvent extends TriggerEvent {

    public OpenTriggerEvent(PushService service) {
        super(service);
    }

    @Override
    public void onExecute() {
        if (service.isConnected()) {
            LogUtil.d("open trigger: submit heartbeat pushtrack:" + pushTrack);
            service.submitHeartbeat();
        } else {
            LogUtil.d("open trigger: connect pushtrack:" + pushTrack);
            service.connect();
        }
    }
}
