/*
 * Adapts service lifecycle callbacks onto a PushService created from the given context. onCreate
 * initializes it. onStart reads the trigger event and push track from an AliPushAppInfo extra and
 * runs the matching TriggerEvent built by TriggerFactory. onStop shuts the controller and the
 * service down in a fixed sequence.
 */
package push.core;

import android.content.Context;
import android.content.Intent;

import com.alipay.pushsdk.AliPushAppInfo;
import com.alipay.pushsdk.util.log.LogUtil;
import com.alipay.pushsdk.v2.IPushManagerProxy;
import push.trigger.TriggerEvent;
import push.trigger.TriggerFactory;

public class PushManagerProxy implements IPushManagerProxy {

    private final PushService service;

    public PushManagerProxy(Context context) {
        service = new PushService(context);
    }
    
    @Override
    public void onCreate() {
        service.init();
    }

    @Override
    public void onStart(Intent intent) {
        // Both values default to empty. A null intent forces trigger "10". An intent without the
        // appinfo extra leaves the event empty, so nothing runs.
        String trigerEvent = "";
        String pushtrack = "";
        if(intent != null) {
            AliPushAppInfo pai = intent.getParcelableExtra("appinfo_parcelable");
            if (pai != null) {
                trigerEvent = pai.getTriggerEvent();
                pushtrack = pai.getPushTrack();
            } else {
                LogUtil.d("onStartCommand() pushAppInfo is null.");
            }
        } else {
            trigerEvent = "10";
        }
        if (trigerEvent != null && trigerEvent.length() > 0) {
            LogUtil.d("onStartCommand trigerEvent=" + trigerEvent + " pushtrack:" + pushtrack);
            try {
                // The factory may return null for an event it does not map. Any exception from
                // creating or executing the trigger is logged and not rethrown.
                TriggerEvent te = TriggerFactory.create(service, trigerEvent, pushtrack);
                if (te != null) {
                    te.execute();
                } else {
                    LogUtil.d("onStartCommand  triggr is null pushtrack:" + pushtrack+ " done");
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }
        } 
    }

    @Override
    public void onStop() {
        // The controller is stopped before the service disconnects, releases and is destroyed.
        service.getController().stop();
        service.disconnect();
        service.release();
        service.destroy();
    }
}
