// Stand-in for the mPaaS quinoxless framework application (the manifest's application class).
// At the end of its start it reads the bundles' meta-info and starts their non-lazy services.
// It creates the app's QuinoxlessApplicationLike named by the meta-data
// "mpaas.quinoxless.extern.application", hands it attachBaseContext and onCreate, sets up the
// framework services (logging, RPC to the gateway named by the settings file) and then calls
// onMPaaSFrameworkInitFinished: at once, or, with the meta-data "privacy_switcher" true, once the
// user's privacy agreement is known (QuinoxlessPrivacyUtil). With the framework's init it starts
// the push service (com.alipay.pushsdk.push.NotificationService) with the open trigger after
// choosing the vendor push channel, as the framework's push bundle does. At its start it registers
// the privacy gate's activity lifecycle callbacks (com.mpaas.privacypermission.PPLifeCycle).
package com.alipay.mobile.framework.quinoxless;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasSettings;
import com.alipay.mobile.framework.service.common.RpcService;

public class QuinoxlessApplication extends Application {
    private QuinoxlessApplicationLike like;
    private boolean frameworkInitFinished;
    private BroadcastReceiver privacyReceiver;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        LauncherApplicationAgent.getInstance().init(this);
        LoggerFactory.init(this);
        String name = metaData(base).getString("mpaas.quinoxless.extern.application");
        if (name != null) {
            try {
                like = (QuinoxlessApplicationLike) Class.forName(name).getDeclaredConstructor().newInstance();
                like.attach(this);
            } catch (ReflectiveOperationException e) {
                android.util.Log.e("QuinoxlessApplication", "cannot create " + name, e);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new com.mpaas.privacypermission.PPLifeCycle());
        MpaasSettings.load(this);
        LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .registerService(RpcService.class.getName(), new RpcService());
        if (like != null) like.onCreate();
        if (!metaData(this).getBoolean("privacy_switcher", false) || QuinoxlessPrivacyUtil.isUserAgreed(this)) {
            finishFrameworkInit();
        } else {
            privacyReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    unregisterReceiver(this);
                    privacyReceiver = null;
                    finishFrameworkInit();
                }
            };
            IntentFilter filter = new IntentFilter(QuinoxlessPrivacyUtil.ACTION_PRIVACY_AGREED);
            registerReceiver(privacyReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
    }

    private synchronized void finishFrameworkInit() {
        if (frameworkInitFinished) return;
        frameworkInitFinished = true;
        LauncherApplicationAgent.getInstance().loadMetaInfos();
        if (like != null) like.onMPaaSFrameworkInitFinished();
        app.push3.PushProxyManager.getInstance(this).initProxy(new com.alipay.pushsdk.RegisterInfo());
        new com.alipay.pushsdk.PushServiceStarter(this).start("0");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (like != null) like.onTerminate();
    }

    private static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) return info.metaData;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return new Bundle();
    }
}
