/*
 * Process-wide singleton that gets the external push proxy from PushProxyFactory and initialises
 * it once, with the first registration info it receives. Later initProxy calls are ignored, even
 * with different info.
 */
package app.push3;

import android.content.Context;

import com.alipay.pushsdk.RegisterInfo;
import com.alipay.pushsdk.v2.IExternalPushProxy;

public class PushProxyManager {

    private static PushProxyManager instance;

    private final Context appContext;

    private volatile IExternalPushProxy proxy;

    private PushProxyManager(Context context) {
        appContext = context.getApplicationContext();
    }

    public synchronized void initProxy(RegisterInfo registerInfo) {
        if (proxy != null) {
            return;
        }
        proxy = PushProxyFactory.getProxy(appContext);
        proxy.init(registerInfo);
    }

    /**
     * The context matters only on the first call; later calls return the existing instance
     * whatever context is passed.
     */
    public synchronized static PushProxyManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushProxyManager(context);
        }
        return instance;
    }
}
