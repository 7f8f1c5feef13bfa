/*
 * Builds an init request from the certify id plus app and device metadata, then queues it on one
 * background thread, so requests run one at a time in the order they were submitted.
 * setupRpcService must run first. It picks the gateway environment from a map entry and stores the
 * shared service that each queued task reads.
 */
package app.onelogin;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.MpaasSettings;
import com.mpaas.onelogin.rpc.data.OneLoginInitGwRequest;
import com.mpaas.onelogin.sdk.interfaces.OneLoginInitCallback;

import app.logging.LoggerHolder;
import meta.MetaInfoData;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class OneLoginInitializer {
    /**
     * Because there is a single thread, a slow gateway call delays every init request queued after
     * it.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void initOneLogin(Activity activity, String certifyId, final OneLoginInitCallback callback) {
        final OneLoginInitGwRequest request = new OneLoginInitGwRequest();

        request.certifyId = certifyId;

        MetaInfoData metaInfoData = new MetaInfoData();
        metaInfoData.setPackageName(activity.getPackageName());
        String versionName;

        try {
            // If the package lookup fails, a warning is logged and the version falls back to an
            // empty string, so the request is still sent.
            versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LoggerHolder.logger.log(Log.WARN, null, "MetaInfoData", new Object[]{e});
            versionName = "";
        }

        metaInfoData.setVersionName(versionName);
        metaInfoData.setDeviceModel(Build.MODEL);
        metaInfoData.fillDeviceDefaults();
        metaInfoData.setOsVersion(Build.VERSION.RELEASE);
        metaInfoData.fillOsDefaults();
        metaInfoData.fillRemainingDefaults();

        // The metadata is sent to the gateway as a JSON string inside the request.
        request.metaInfo = JSON.toJSONString(metaInfoData);

        executor.execute(new OneLoginInitTask(request, callback));
    }

    public static void setupRpcService(Activity activity, Map map) {
        RpcService2 rpcService2;
        final String eid = "YOUR_MPAAS_APP_ID";

        // A missing env name is treated as online. develop maps to sit and online maps to prod,
        // and any other value throws before a service is built.
        String envName = (String) map.get("_alipay_env_name");
        if (envName == null) {
            envName = "online";
        }
        String env;
        if ("develop".equals(envName)) {
            env = "sit";
        }else if ("online".equals(envName)) {
            env = "prod";
        }else {
            throw new RuntimeException("Unknown env");
        }

        // If construction fails, the holder is set to null and any earlier service is discarded,
        // so later tasks fail with the setup message.
        try {
            rpcService2 = new RpcService2(activity, eid, env, MpaasSettings.get("mobilegw.url"));
        } catch (Exception e) {
            Log.e("d", "generate rpc service failed", e);
            rpcService2 = null;
        }

        RpcServiceHolder.rpcService = rpcService2;

        assert rpcService2 != null;

        if (rpcService2 != null) {
            rpcService2.getClass();
        }
    }
}
