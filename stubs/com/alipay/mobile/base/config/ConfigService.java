// Stand-in for the mPaaS ConfigService (not served): switches read by key, with change listeners.
// The framework stand-in creates SettingsConfigService for it, which is also an ExternalService.
package com.alipay.mobile.base.config;

import java.util.List;

public interface ConfigService {
    String getConfig(String key);

    /** The value for an A/B key; the settings hold no experiments, so it is the plain value or def. */
    default String getConfigForAB(String key, String def) {
        String v = getConfig(key);
        return v != null ? v : def;
    }

    /** False: this service does not report changes. */
    default boolean addConfigChangeListener(ConfigChangeListener listener) {
        return false;
    }

    interface ConfigChangeListener {
        List getKeys();

        void onConfigChange(String key, String value);
    }

    /** False: the settings do not sync, so no sync listener is kept. */
    default boolean isRegistered(SyncReceiverListener listener) {
        return false;
    }

    /** The settings do not sync: the listener is never called. */
    default void registerSyncReceiverListener(SyncReceiverListener listener) {
    }

    interface SyncReceiverListener {
        List<String> getKeys();

        void onSyncReceiver(String key, String value);
    }
}
