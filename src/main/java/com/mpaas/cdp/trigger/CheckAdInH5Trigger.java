/*
 * Asks the ad service to look for ads inside a loaded H5 page, passing the page's root view, its
 * hosting activity, its url and an optional CDP_H5_PARAM page parameter.
 */
package com.mpaas.cdp.trigger;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.h5container.api.H5Page;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.biz.transport.AdExecutorService;
import com.mpaas.cdp.util.AdLog;

public class CheckAdInH5Trigger {
    public static void check(H5Page h5Page, final String url) {
        if (h5Page == null || TextUtils.isEmpty(url)) {
            AdLog.w("CheckAdInH5Trigger.check param == null");
            return;
        }
        try {
            // The views and the activity are read on the calling thread, and only the service call
            // is deferred to the concurrent pool. A context that is not an Activity, or a root
            // view that is not a ViewGroup, throws; the exception is logged and nothing is queued.
            final ViewGroup rootview = (ViewGroup) h5Page.getRootView();
            final Activity activity = (Activity) h5Page.getContext().getContext();
            String h5Param = null;
            // An empty CDP_H5_PARAM is treated as absent, so the service receives null.
            if (h5Page.getParams() != null && StringUtils.isNotEmpty(h5Page.getParams().getString("CDP_H5_PARAM"))) {
                h5Param = h5Page.getParams().getString("CDP_H5_PARAM");
                AdLog.d("find h5Param:" + h5Param);
            }
            final String param = h5Param;
            AdExecutorService.getInstance().executeConcurrentTask(new Runnable() {
                @Override
                public void run() {
                    final CdpAdvertisementService advertisementService = MCdpApi.API.api().getCdpAdvertisementService();
                    if (advertisementService != null) {
                        advertisementService.checkAndShowAdInH5(activity, rootview, url, param);
                    } else {
                        AdLog.w("advertisementService == null");
                    }
                }
            });
        } catch (Exception e) {
            AdLog.e("CheckAdInH5Trigger", e);
        }
    }
}
