/*
 * Static bridge for reading and writing per-app biz registrations and sync keys. Every method
 * picks the merged register or engine when enableSharedPreferenceMerge or closeCacheMutex is on,
 * and the plain one otherwise. Biz objects carry paired fields, name/nativeName and
 * extraValue/nativeExtraValue. queryConfig copies the Java-side values into the native ones, and
 * updateConfig copies them back before saving.
 */
package com.alipay.mobile.rome.syncservice.jni;

import com.alipay.mobile.rome.syncsdk.config.SwitchStrategy;
import com.alipay.mobile.rome.syncservice.sync.SyncEngine;
import com.alipay.mobile.rome.syncservice.sync.SyncEngineProvider;
import com.alipay.mobile.rome.syncservice.sync.register.AppRegister;
import com.alipay.mobile.rome.syncservice.sync.register.BizRegistryManager;
import com.alipay.mobile.rome.syncservice.sync.register.Biz;

import java.util.ArrayList;

public class SyncConfigManager {
    /**
     * Passes bizList to queryAllBiz on the chosen register and returns its result unchanged.
     */
    public static int queryAllConfig(String appName, ArrayList<Biz> bizList) {
        AppRegister appRegister;

        if (SwitchStrategy.enableSharedPreferenceMerge() || SwitchStrategy.closeCacheMutex()) {
            appRegister = BizRegistryManager.getMergedRegister(appName);
        } else {
            appRegister = BizRegistryManager.getRegister(appName);
        }

        return appRegister.queryAllBiz(bizList);
    }

    public static Biz queryConfig(String appName, String biz) {
        AppRegister appRegister;
        Biz registered;

        if (SwitchStrategy.enableSharedPreferenceMerge() || SwitchStrategy.closeCacheMutex()) {
            appRegister = BizRegistryManager.getMergedRegister(appName);
        } else {
            appRegister = BizRegistryManager.getRegister(appName);
        }

        // Looks up the biz in the register chosen above first.
        registered = appRegister.queryBiz(biz);

        // A missing entry, or one with no name, falls back to the merged register; if that has
        // none either, the result is null.
        if (null == registered || registered.name == null) {
            registered = BizRegistryManager.getMergedRegister(appName).queryBiz(biz);
            if (registered == null) {
                return null;
            }
        }

        // Mutates the returned Biz in place so the native fields mirror the registered name and
        // dimension.
        registered.nativeName = registered.name;
        registered.principalIdType = Biz.BizDimeEnum.getPrincipalIdType(registered.dimension);

        // A null extraValue leaves nativeExtraValue as it was; the null check avoids unboxing a
        // null Long.
        Long l = registered.extraValue;
        if (l != null) {
            registered.nativeExtraValue = l;
        }

        return registered;
    }

    /**
     * Expects the native fields to be filled in: they overwrite name and extraValue before saving.
     */
    public static int updateConfig(String appName, Biz biz) {
        AppRegister appRegister;

        if (SwitchStrategy.enableSharedPreferenceMerge() || SwitchStrategy.closeCacheMutex()) {
            appRegister = BizRegistryManager.getMergedRegister(appName);
        } else {
            appRegister = BizRegistryManager.getRegister(appName);
        }

        biz.name = biz.nativeName;
        biz.extraValue = biz.nativeExtraValue;

        // configOnly saves just the config, and withDimension adds enabled and principalIdType.
        // Otherwise the full record is saved, including persistent, shared and the extra value.
        if (biz.configOnly) {
            appRegister.updateBiz(biz.name, biz.config);
        } else if (biz.withDimension) {
            appRegister.updateBiz(biz.name, biz.config, biz.enabled, biz.principalIdType);
        } else {
            appRegister.updateBiz(biz.name, biz.config, biz.enabled, biz.principalIdType, biz.persistent,
                    biz.shared, biz.nativeExtraValue);
        }

        // Always returns 0, whatever the register did.
        return 0;
    }

    public static long querySyncKey(String appName, String biz, String principalId, int keyType) {
        SyncEngine engine;
        if (SwitchStrategy.enableSharedPreferenceMerge() || SwitchStrategy.closeCacheMutex()) {
            engine = SyncEngineProvider.getMergedEngine();
        } else {
            engine = SyncEngineProvider.getEngine();
        }

        // keyType 1 reads the principal's sync key and 2 the biz-wide key; any other value returns
        // 0 without a lookup.
        if (1 == keyType) {
            return engine.queryPrincipalSyncKey(principalId, biz, appName);
        } else if (2 == keyType) {
            return engine.queryBizSyncKey(biz, appName);
        } else {
            return 0;
        }
    }

    public static boolean updateSyncKey(String appName, String biz, String principalId, int keyType, long syncKey) {
        SyncEngine engine;
        if (SwitchStrategy.enableSharedPreferenceMerge() || SwitchStrategy.closeCacheMutex()) {
            engine = SyncEngineProvider.getMergedEngine();
        } else {
            engine = SyncEngineProvider.getEngine();
        }

        // Same keyType mapping as querySyncKey; an unknown keyType writes nothing and returns
        // false.
        if (1 == keyType) {
            return engine.updatePrincipalSyncKey(principalId, biz, syncKey, appName);
        } else if (2 == keyType) {
            return engine.updateBizSyncKey(biz, syncKey, appName);
        } else {
            return false;
        }
    }
}
