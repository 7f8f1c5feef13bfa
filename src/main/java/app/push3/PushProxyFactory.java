/*
 * Picks the external push channel by trying a fixed list of creator class names through reflection
 * and caching the first proxy any of them builds. Two config flags adjust the try order. The list
 * and the cached proxy are static, so the reorder persists and getProxy searches once per process.
 * When no creator succeeds, it falls back to EmptyPushProxy.
 */
package app.push3;

import app.push2.PushConfigUtil;

import android.content.Context;

import com.alipay.pushsdk.util.log.LogUtil;
import com.alipay.pushsdk.v2.IExternalPushProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PushProxyFactory {

    /**
     * Creator class names in their default try order; orderCreators edits this list in place.
     */
    private static final List creators = new ArrayList(Arrays.asList(
        "com.mpaas.push.external.fcm.Creator",
        "com.mpaas.push.external.hms.Creator",
        "com.mpaas.push.external.hms5.Creator",
        "com.mpaas.push.external.honor.Creator",
        "com.mpaas.push.external.mi.Creator",
        "com.mpaas.push.external.vivo.Creator",
        "com.mpaas.push.external.oppo.Creator"));

    private static IExternalPushProxy proxy;

    private static IExternalPushProxy createProxy(Context context, String creator) {
        try {
            // Calls the class's static create(Context). A missing class, a missing method or a
            // failing call is caught, logged and turned into null, so the next creator can be
            // tried.
            return (IExternalPushProxy) Class.forName(creator)
                    .getMethod("create", Context.class)
                    .invoke(null, context);
        } catch (Throwable t) {
            LogUtil.w("mPush.PushProxyFactory",
                    "problem using " + creator + " to create external push proxy: " + t.getMessage());
            return null;
        }
    }

    public static String[] orderCreators(boolean putFcmLast,
                                         boolean honorBeforeHms) {
        // Moving fcm to the end can be repeated: a second call removes and appends it again,
        // leaving the same order.
        if (putFcmLast) {
            creators.remove("com.mpaas.push.external.fcm.Creator");
            creators.add("com.mpaas.push.external.fcm.Creator");
            LogUtil.d("mPush.PushProxyFactory", "Put fcm in the last success");
        }
        if (honorBeforeHms) {
            int honor = creators.indexOf("com.mpaas.push.external.honor.Creator");
            int hms = creators.indexOf("com.mpaas.push.external.hms.Creator");
            // Honor moves only when both names are present and honor comes after hms. Removing
            // honor leaves hms's index unchanged, so inserting there puts honor directly before
            // hms: fcm, hms, hms5, honor, ... becomes fcm, honor, hms, hms5, ....
            if (honor > -1 && hms > -1 && honor > hms) {
                // 顺序挪到 hms 之前。
                creators.remove(honor);
                creators.add(hms, "com.mpaas.push.external.honor.Creator");
                LogUtil.d("mPush.PushProxyFactory", "Put honor before hms success");
            }
        }
        return (String[]) creators.toArray(new String[0]);
    }

    /**
     * Synchronized so that concurrent first calls build only one proxy; later calls return the
     * cached one.
     */
    public static synchronized IExternalPushProxy getProxy(Context context) {
        if (proxy != null) {
            return proxy;
        }
        String[] ordered = orderCreators(PushConfigUtil.isFcmEnabled(context),
            PushConfigUtil.isHonorBeforeHms(context));
        for (String creator : ordered) {
            // The local proxy hides the static field, hence the qualified PushProxyFactory.proxy
            // assignments below.
            IExternalPushProxy proxy = createProxy(context.getApplicationContext(), creator);
            if (proxy != null) {
                LogUtil.d("mPush.PushProxyFactory", "found proxy "+creator);
                PushProxyFactory.proxy = proxy;
                break;
            }
        }
        // Never returns null: with no working creator, the empty proxy is cached and returned.
        if (PushProxyFactory.proxy == null) {
            PushProxyFactory.proxy = new EmptyPushProxy();
            LogUtil.d("mPush.PushProxyFactory", "no proxy, use EmptyExternalPushProxy");
        }
        return PushProxyFactory.proxy;
    }
}
