/*
 * Hooks activity creation and resume through the aspect framework to check whether an ad should be
 * shown. Only onExecutionAfter acts: it matches four method signatures of two base activity
 * classes, and both it and the public onFragmentResume hand the check to AdExecutorService. The
 * queued task looks up the ad service when it runs and calls checkAndShowAd only when that service
 * also implements IBizInternalService.
 */
package com.mpaas.cdp.trigger;

import android.app.Activity;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.alipay.mobile.aspect.Advice;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.biz.IBizInternalService;
import com.mpaas.cdp.biz.transport.AdExecutorService;
import com.mpaas.cdp.util.AdLog;

public class AdvertisementAdvice implements Advice {
    @Override
    public void onCallBefore(String s, Object o, Object[] objects) {
        // do nothing
    }

    @Override
    public void onCallAfter(String s, Object o, Object[] objects) {
        // do nothing
    }

    @Override
    public Pair<Boolean, Object> onCallAround(String s, Object o, Object[] objects) {
        return null;
    }

    @Override
    public void onExecutionBefore(String s, Object o, Object[] objects) {
        // do nothing
    }

    @Override
    public void onExecutionAfter(String s, Object target, Object[] objects) {
        // Matching is by exact signature text; onCreate and onResume of either base class lead to
        // the same resume check.
        if ("void com.alipay.mobile.framework.app.ui.BaseActivity.onCreate(Bundle)".equals(s)
                || "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onCreate(Bundle)".equals(s)
                || "void com.alipay.mobile.framework.app.ui.BaseActivity.onResume()".equals(s)
                || "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onResume()".equals(s)) {
            // A target that is not an Activity makes the cast throw; the exception is logged and
            // nothing is queued.
            try {
                onResume((Activity) target);
            } catch (Exception e) {
                AdLog.w(e);
            }
        }
    }

    public static void onFragmentResume(final Fragment fragment) {
        // The service is read inside the task rather than at call time, so it reflects whatever is
        // registered when the executor runs the task.
        AdExecutorService.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final CdpAdvertisementService advertisementService = MCdpApi.API.api().getCdpAdvertisementService();
                if (advertisementService == null) {
                    AdLog.i("addAdvertisement: advertisementService==null");
                    return;
                }
                // A service without IBizInternalService is only logged, and no ad check happens.
                if (advertisementService instanceof IBizInternalService) {
                    ((IBizInternalService) advertisementService).checkAndShowAd(fragment);
                } else {
                    AdLog.i("addAdvertisement: advertisementService is ");
                }
            }
        });
    }

    public static void onResume(final Activity activity) {
        AdExecutorService.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final CdpAdvertisementService advertisementService = MCdpApi.API.api().getCdpAdvertisementService();
                if (advertisementService == null) {
                    AdLog.i("addAdvertisement: advertisementService==null");
                    return;
                }
                if (advertisementService instanceof IBizInternalService) {
                    ((IBizInternalService) advertisementService).checkAndShowAd(activity);
                } else {
                    AdLog.i("addAdvertisement: advertisementService is ");
                }
            }
        });
    }

    @Override
    public Pair<Boolean, Object> onExecutionAround(String s, Object o, Object[] objects) {
        return null;
    }
}
