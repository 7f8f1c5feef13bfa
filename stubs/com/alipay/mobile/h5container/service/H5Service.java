// Stand-in for the H5 container's service (Nebula, host program, not served): pages created in an
// activity or started as an app, the web core's readiness, and the page session on top.
package com.alipay.mobile.h5container.service;

import android.app.Activity;

import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.api.H5UcReadyCallBack;

public abstract class H5Service extends ExternalService {
    public abstract H5Session getTopSession();

    public abstract H5Page createPage(Activity activity, H5Bundle bundle);

    public abstract boolean startPage(MicroApplication app, H5Bundle bundle);

    public abstract void ucIsReady(H5UcReadyCallBack callBack);
}
