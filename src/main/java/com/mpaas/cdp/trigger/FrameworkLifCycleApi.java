package com.mpaas.cdp.trigger;

import android.app.Activity;

import com.mpaas.cdp.api.IMCdpLifeCycleApi;

/**
 * The life-cycle hook DefaultMCdpLifeCycleApi loads by name: a resumed activity shows the spaces
 * placed on its page.
 */
public class FrameworkLifCycleApi implements IMCdpLifeCycleApi {
    @Override
    public void onResume(Activity activity) {
        AdvertisementAdvice.onResume(activity);
    }
}
