package com.mpaas.cdp.api;

import android.app.Activity;

/** Page life-cycle hook through which spaces are checked when a page resumes. */
public interface IMCdpLifeCycleApi {
    void onResume(Activity activity);
}
