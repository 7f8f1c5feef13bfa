// Stand-in for the mPaaS framework's ExternalService: base of the services the framework creates
// once per process and starts with onCreate.
package com.alipay.mobile.framework.service.ext;

import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

public abstract class ExternalService {
    public final void create(Bundle params) {
        onCreate(params);
    }

    public final void destroy(Bundle params) {
        onDestroy(params);
    }

    public MicroApplicationContext getMicroApplicationContext() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    }

    protected abstract void onCreate(Bundle params);

    protected abstract void onDestroy(Bundle params);
}
