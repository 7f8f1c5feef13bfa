// Stand-in for the mPaaS framework's MicroApplication (not served): a running micro application.
package com.alipay.mobile.framework.app;

public abstract class MicroApplication {
    private String appId;

    public String getAppId() { return appId; }

    public void setAppId(String appId) { this.appId = appId; }
}
