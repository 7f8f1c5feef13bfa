package com.alipay.pushsdk.content;

import android.app.IntentService;

/**
 * Base of the push message service: handles each started intent on a worker thread.
 */
public abstract class OreoServiceUnlimitedIntentService extends IntentService {
    public OreoServiceUnlimitedIntentService(String name) {
        super(name);
    }
}
