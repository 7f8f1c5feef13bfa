package com.alipay.pushsdk.v2;

import android.content.Intent;

/**
 * A push channel driven by the push service's lifecycle.
 */
public interface IPushManagerProxy {
    void onCreate();

    void onStart(Intent intent);

    void onStop();
}
