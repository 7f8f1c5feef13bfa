// Stand-in for the mPaaS framework (not served): base of services the framework creates.
package com.alipay.mobile.framework.service.ext;

import android.os.Bundle;

public abstract class ExternalService {
    protected abstract void onCreate(Bundle savedInstanceState);

    protected abstract void onDestroy(Bundle savedInstanceState);
}
