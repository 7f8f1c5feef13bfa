package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that hosts the requesting side in the tools process (the manifest declares it there):
 * binding to it gives its ValraTecRequester.
 */
public class ValraTecRequestService extends Service {
    private ValraTecRequester requester;

    @Override
    public void onCreate() {
        super.onCreate();
        requester = new ValraTecRequester(getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return requester;
    }
}
