package com.alipay.pushsdk.push;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.alipay.pushsdk.v2.IPushManagerProxy;

import app.push3.PushManagerAdapter;
import push.core.PushManagerProxy;

/**
 * The push service: it runs the own push link (PushManagerProxy) and the amnet channel
 * (PushManagerAdapter) while it lives; each start hands its intent to them.
 */
public class NotificationService extends Service {
    /** 0 not created, 1 running, 2 destroyed. */
    public static volatile int state;

    private IPushManagerProxy[] proxies;

    @Override
    public void onCreate() {
        super.onCreate();
        proxies = new IPushManagerProxy[]{new PushManagerProxy(this), new PushManagerAdapter(this)};
        for (IPushManagerProxy p : proxies) {
            p.onCreate();
        }
        state = 1;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        for (IPushManagerProxy p : proxies) {
            p.onStart(intent);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public void onDestroy() {
        for (IPushManagerProxy p : proxies) {
            p.onStop();
        }
        state = 2;
        super.onDestroy();
    }
}
