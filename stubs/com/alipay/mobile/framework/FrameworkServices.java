// Stand-in for the mPaaS framework: the service descriptors (interface -> implementation) that the
// framework reads from each bundle's meta-info (META_INFOS are read at the framework's start), and
// the valves the meta-infos hang on the INITED pipeline, which run then, and those of the bundles
// whose meta-info is not in the code (INITED_VALVES).
package com.alipay.mobile.framework;

import com.alipay.mobile.framework.pipeline.ValveDescription;
import com.alipay.mobile.framework.service.ServiceDescription;

import java.util.List;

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
        IMPLS.put("com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageProcessor", "com.alipay.android.phone.mobilecommon.multimedia.api.ImageProcessorService");
        IMPLS.put("com.mpaas.cdp.CdpAdvertisementService", "com.mpaas.cdp.impl.CdpAdvertisementServiceImpl");
        // aliupgrade bundle
        IMPLS.put("com.alipay.mobile.android.security.upgrade.service.UpdateServices", "com.alipay.mobile.android.security.upgrade.service.impl.UpdateServicesImpl");
        IMPLS.put("com.alipay.mobile.android.security.upgrade.download.normal.UpgradeExternalDownloadManager", "com.alipay.mobile.android.security.upgrade.download.normal.UpgradeExternalDownloadManager");
        IMPLS.put("com.alipay.mobile.android.security.upgrade.download.silent.UpgradeSilentDownloadService", "com.alipay.mobile.android.security.upgrade.download.silent.UpgradeSilentDownloadService");
        IMPLS.put("com.alipay.mobile.upgrade.service.mpaas.MPaaSCheckVersionService", "com.alipay.mobile.upgrade.service.mpaas.impl.MPaaSCheckVersionServiceImpl");
        IMPLS.put("com.alipay.mobile.upgrade.service.normal.CheckVersionService", "com.alipay.mobile.upgrade.service.normal.impl.CheckVersionServiceImpl");
    }

    /** The bundles' meta-info classes the framework reads at its start. */
    static final String[] META_INFOS = {
            "com.mpaas.cube.adapter.com_mpaas_cube_adapter_FrameworkMetaInfo",
            "com.alipay.android.phone.mobilecommon.dynamicrelease.com_alipay_android_phone_mobilecommon_valratec_FrameworkMetaInfo",
            "com.mpaas.ai.com_mpaas_ai_FrameworkMetaInfo",
    };

    /** The INITED valves of the bundles without a meta-info class here: aliupgrade's sync registration. */
    static final String[] INITED_VALVES = {
            "com.alipay.mobile.android.security.upgrade.sync.DeviceSyncMsgInit",
    };

    static String implementationOf(String name) {
        return IMPLS.get(name);
    }

    /** Registers the services a meta-info describes; the ones not marked lazy are created now. */
    static void load(MicroApplicationContext context, String metaInfoClass) {
        Map<String, List<MicroDescription<?>>> descriptions = new HashMap<>();
        try {
            ((MetaInfoCfg) Class.forName(metaInfoClass).getDeclaredConstructor().newInstance()).initDescriptionsWithMap(descriptions);
        } catch (Exception e) {
            android.util.Log.e("FrameworkServices", "cannot read " + metaInfoClass, e);
            return;
        }
        for (List<MicroDescription<?>> list : descriptions.values()) {
            for (MicroDescription<?> d : list) {
                if (d instanceof ServiceDescription) {
                    ServiceDescription s = (ServiceDescription) d;
                    IMPLS.put(s.getInterfaceClass(), s.getClassName());
                    if (!s.isLazy()) {
                        context.findServiceByInterface(s.getInterfaceClass());
                    }
                } else if (d instanceof ValveDescription && INITED.equals(((ValveDescription) d).getPipelineName())) {
                    runValve(d.getClassName(), ((ValveDescription) d).getThreadName());
                }
            }
        }
    }

    /** The framework's pipeline that runs when it is initialised (meta-infos are read then). */
    static final String INITED = "com.alipay.mobile.framework.INITED";

    /** A valve is a Runnable; it runs on its own thread, named as the description says. */
    static void runValve(String className, String threadName) {
        try {
            Runnable task = (Runnable) Class.forName(className).getDeclaredConstructor().newInstance();
            new Thread(task, threadName != null ? threadName : className).start();
        } catch (Exception e) {
            android.util.Log.e("FrameworkServices", "cannot run valve " + className, e);
        }
    }

    private FrameworkServices() {
    }
}
