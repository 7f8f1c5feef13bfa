// Stand-in for the mPaaS transport's config manager (TransportConfigureManager): a value comes from
// the mPaaS config service stand-in under the item's config key, else the item's default.
package com.alipay.mobile.common.transport.config;

import com.mpaas.configservice.adapter.api.MPConfigService;

public final class TransportConfigureManager {
    private static final TransportConfigureManager INSTANCE = new TransportConfigureManager();

    public static TransportConfigureManager getInstance() { return INSTANCE; }

    public String getStringValue(TransportConfigureItem item) {
        String value = MPConfigService.getConfig(item.getConfigName());
        return value != null ? value : item.getDefaultValue();
    }
}
