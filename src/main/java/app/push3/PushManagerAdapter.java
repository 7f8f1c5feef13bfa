/*
 * Maps the push SDK's manager lifecycle onto one PushConnectionManager built from the given
 * context. onCreate connects, onStop disconnects and onStart does nothing, so the connection
 * follows create and stop only.
 */
package app.push3;

import android.content.Context;
import android.content.Intent;

import com.alipay.pushsdk.v2.IPushManagerProxy;

import app.push4.PushConnectionManager;

public class PushManagerAdapter implements IPushManagerProxy {

    private final PushConnectionManager manager;

    public PushManagerAdapter(Context context) {
        manager = new PushConnectionManager(context);
    }

    @Override
    public void onCreate() {
        manager.connect();
    }

    @Override
    public void onStart(Intent intent) {
    }

    @Override
    public void onStop() {
        manager.disconnect();
    }
}
