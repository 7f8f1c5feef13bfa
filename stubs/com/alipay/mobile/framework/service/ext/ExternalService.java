// Stand-in for the mPaaS framework (not served): base of services the framework creates.
package com.alipay.mobile.framework.service.ext;

import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

public abstract class ExternalService {
    /** Called once by the MicroApplicationContext that creates the service. */
    public final void create(Bundle bundle) { onCreate(bundle); }

    public MicroApplicationContext getMicroApplicationContext() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    }

    protected abstract void onCreate(Bundle savedInstanceState);

    protected abstract void onDestroy(Bundle savedInstanceState);
}
