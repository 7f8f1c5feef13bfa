/*
 * Declares callbacks for a WebView permission request being raised or canceled, each paired with
 * the page it concerns.
 */
package com.alipay.mobile.nebula.provider;

import android.webkit.PermissionRequest;

import androidx.annotation.Keep;

import com.alipay.mobile.h5container.api.H5Page;

@Keep
public interface PermissionRequestProvider {

    void onPermissionRequest(PermissionRequest permissionRequest, H5Page h5Page);

    void onPermissionRequestCanceled(PermissionRequest permissionRequest, H5Page h5Page);

}
