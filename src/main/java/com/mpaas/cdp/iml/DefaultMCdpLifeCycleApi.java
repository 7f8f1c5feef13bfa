/*
 * Passes activity resume events to a lifecycle implementation that is loaded by class name when
 * first needed; if loading fails, the error is logged and onResume does nothing.
 */
package com.mpaas.cdp.iml;

import android.app.Activity;

import com.mpaas.cdp.api.IMCdpLifeCycleApi;
import com.mpaas.cdp.api.MCdpApi;

public class DefaultMCdpLifeCycleApi implements IMCdpLifeCycleApi{

    private IMCdpLifeCycleApi delegate = null;

    private static final String TAG = "DefaultMCdpLifeCycleApi";

    /**
     * Because the trigger class is loaded by name, it is not referenced at compile time. While the
     * field stays null, each call tries the load again under the class lock.
     */
    private IMCdpLifeCycleApi getDelegate() {
        if (delegate == null) {
            synchronized (DefaultMCdpLifeCycleApi.class) {
                try {
                    Class mBusinessAssetApiBackGDClass = Class.forName("com.mpaas.cdp.trigger.FrameworkLifCycleApi");
                    delegate = (IMCdpLifeCycleApi) mBusinessAssetApiBackGDClass.newInstance();
                } catch (Throwable e) {
                    MCdpApi.API.api().getCdpLogApi().e(TAG, "", e);
                }
            }
        }
        return delegate;
    }


    @Override
    public void onResume(Activity activity) {
        if(getDelegate() != null){
            getDelegate().onResume(activity);
        }

    }
}
