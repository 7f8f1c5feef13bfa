// Stand-in for the H5 container's app provider (com.alipay.mobile.nebula.provider.H5AppProvider,
// host program, not served): the host registers it with H5Utils.setProvider.
package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.nebula.appcenter.model.AppInfo;

public interface H5AppProvider {
    /** The installed app's record, or null for an unknown app. */
    AppInfo getAppInfo(String appId);
}
