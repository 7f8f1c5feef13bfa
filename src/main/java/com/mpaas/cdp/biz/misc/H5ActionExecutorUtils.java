/*
 * Opens an H5 page through the framework's H5Service. appId is set from springId, url is set from
 * the bundle's LONG_URL when that is non-empty, and the page is started over the top running app.
 * Returns 1 after starting and -1 when no H5Service is registered.
 */
package com.mpaas.cdp.biz.misc;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.mpaas.cdp.util.AdLog;

public class H5ActionExecutorUtils {

    /**
     * bundle must be non-null; only its LONG_URL entry is read. When LONG_URL is empty the page is
     * opened by appId alone.
     */
    public static int startH5App(String springId, Bundle bundle){

        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        H5Service h5Service = (H5Service)microApplicationContext.findServiceByInterface(H5Service.class.getName());

        if (h5Service == null) {
            AdLog.d("h5Service is not found");
            return -1;
        }

        H5Bundle h5Bundle = new H5Bundle();
        Bundle params = new Bundle();
        params.putString("appId", springId);
        String longUrl = bundle.getString("LONG_URL");
        if(!TextUtils.isEmpty(longUrl)) {
            params.putString("url", longUrl);
        }
        h5Bundle.setParams(params);
        microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();

        // findTopRunningApp on the context fetched just above sets the parent app for the new
        // page.
        h5Service.startPage(microApplicationContext.findTopRunningApp(), h5Bundle);
        return 1;
    }
}
