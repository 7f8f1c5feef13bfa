// Stand-in for the mPaaS framework: base class of the external (bundle) services.
package com.alipay.mobile.framework.service.ext;

import android.os.Bundle;

import com.alipay.mobile.framework.MicroApplicationContext;

public abstract class ExternalService {
    private MicroApplicationContext microApplicationContext;

    public final void create(MicroApplicationContext context, Bundle bundle) {
        this.microApplicationContext = context;
        onCreate(bundle);
    }

    public MicroApplicationContext getMicroApplicationContext() {
        return microApplicationContext;
    }

    protected abstract void onCreate(Bundle bundle);

    protected abstract void onDestroy(Bundle bundle);
}
