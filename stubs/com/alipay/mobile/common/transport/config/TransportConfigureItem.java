// Stand-in for the mPaaS transport's config items (TransportConfigureItem): each item's config key and
// the value it has when the config service holds none.
package com.alipay.mobile.common.transport.config;

public enum TransportConfigureItem {
    /** Gray-scale of the devices on which a failed bifrost load makes the transport stay off it. */
    GO_SYSTEM_BIFROST_LOAD_ERROR("go_system_bifrost_load_error", "F"),
    /** Gray-scale of the devices on which the Honor link-turbo kit is used. */
    HONOR_PERF_SWITCH("honor_perf_switch", "T"),
    /** "T": sync runs on the SPDY connection only. */
    SYNC_FORCE_SPDY("sync_force_spdy", "F");

    private final String configName;
    private final String defaultValue;

    TransportConfigureItem(String configName, String defaultValue) {
        this.configName = configName;
        this.defaultValue = defaultValue;
    }

    public String getConfigName() { return configName; }

    public String getDefaultValue() { return defaultValue; }
}
