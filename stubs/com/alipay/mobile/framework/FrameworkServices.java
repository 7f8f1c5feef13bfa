// Stand-in for the mPaaS framework: the service descriptors (interface -> implementation) that the
// framework reads from each bundle's meta-info.
package com.alipay.mobile.framework;

import java.util.HashMap;
import java.util.Map;

final class FrameworkServices {
    private static final Map<String, String> IMPLS = new HashMap<>();

    static {
        IMPLS.put("com.alipay.mobile.framework.service.common.TaskScheduleService", "com.alipay.mobile.framework.service.common.TaskScheduleService");
        IMPLS.put("com.alipay.mobile.framework.service.common.GenericMemCacheService", "com.alipay.mobile.framework.service.common.GenericMemCacheService");
        IMPLS.put("com.alipay.mobile.framework.service.common.DiskCacheService", "com.alipay.mobile.framework.service.common.DiskCacheService");
        IMPLS.put("com.alipay.mobile.framework.service.common.RpcService", "com.alipay.mobile.framework.service.common.RpcService");
        IMPLS.put("com.alipay.mobile.base.config.ConfigService", "com.alipay.mobile.base.config.SettingsConfigService");
        IMPLS.put("com.alipay.mobile.framework.service.common.SchemeService", "com.alipay.mobile.framework.service.common.SchemeService");
        IMPLS.put("com.alipay.mobile.framework.service.common.SchemeService", "com.alipay.mobile.framework.service.common.SchemeService");
        IMPLS.put("com.alipay.mobile.rome.longlinkservice.LongLinkSyncService", "com.alipay.mobile.rome.syncservice.service.LongLinkSyncServiceImpl");
        IMPLS.put("com.alipay.mobile.framework.service.common.DownloadService", "com.alipay.mobile.framework.service.common.DownloadService");
        IMPLS.put("com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService", "com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService");
        // aliupgrade bundle
        IMPLS.put("com.alipay.mobile.android.security.upgrade.service.UpdateServices", "com.alipay.mobile.android.security.upgrade.service.impl.UpdateServicesImpl");
        IMPLS.put("com.alipay.mobile.android.security.upgrade.download.normal.UpgradeExternalDownloadManager", "com.alipay.mobile.android.security.upgrade.download.normal.UpgradeExternalDownloadManager");
        IMPLS.put("com.alipay.mobile.android.security.upgrade.download.silent.UpgradeSilentDownloadService", "com.alipay.mobile.android.security.upgrade.download.silent.UpgradeSilentDownloadService");
        IMPLS.put("com.alipay.mobile.upgrade.service.mpaas.MPaaSCheckVersionService", "com.alipay.mobile.upgrade.service.mpaas.impl.MPaaSCheckVersionServiceImpl");
        IMPLS.put("com.alipay.mobile.upgrade.service.normal.CheckVersionService", "com.alipay.mobile.upgrade.service.normal.impl.CheckVersionServiceImpl");
    }

    static String implementationOf(String name) {
        return IMPLS.get(name);
    }

    private FrameworkServices() {
    }
}
