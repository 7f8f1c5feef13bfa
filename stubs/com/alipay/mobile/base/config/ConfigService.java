// Stand-in for the mPaaS config service interface: config values by key.
package com.alipay.mobile.base.config;

public interface ConfigService {
    String getConfig(String key);
}
