package com.mpaas.cdp.api;

import com.mpaas.cdp.iml.DefaultIMCdpApiProvider;

/**
 * Entry point of the content delivery SDK: {@code MCdpApi.API.api()} returns the provider that holds
 * the request, download, log, analytics, environment and life-cycle APIs. The default provider is
 * created on first use; {@link #setProvider} replaces it.
 */
public enum MCdpApi {
    API;

    private volatile IMCdpApiProvider provider;

    public IMCdpApiProvider api() {
        if (provider == null) {
            synchronized (this) {
                if (provider == null) {
                    provider = new DefaultIMCdpApiProvider();
                }
            }
        }
        return provider;
    }

    public void setProvider(IMCdpApiProvider provider) {
        this.provider = provider;
    }
}
