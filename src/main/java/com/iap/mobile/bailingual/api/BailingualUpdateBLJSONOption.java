/*
 * Options for a BLJSON update request: an optional full manifest URL or per-environment manifest
 * domains, a timeout, a tag and a locale. Setters return void, so calls cannot be chained as with
 * BailingualInitConfig.
 */
package com.iap.mobile.bailingual.api;

public class BailingualUpdateBLJSONOption {

    /**
     * 30 * 60 * 1000 = 1,800,000, i.e. thirty minutes in milliseconds; the int product fits easily
     * before widening to long.
     */
    public static final long DEFAULT_TIMEOUT_INTERVAL = 30 * 60 * 1000; // 30分钟超时

    public BailingualUpdateBLJSONOption() {

    }
    /**
     * The string options stay null unless set; only timeoutInterval starts with a default.
     */
    private String customManifestUrl;
    private String customDAILYManifestDomain;
    private String customPRODManifestDomain;
    private long timeoutInterval = DEFAULT_TIMEOUT_INTERVAL;
    private String tag;
    private String locale;

    public String getCustomDAILYManifestDomain() {
        return customDAILYManifestDomain;
    }

    public String getCustomManifestUrl() {
        return customManifestUrl;
    }

    public String getCustomPRODManifestDomain() {
        return customPRODManifestDomain;
    }

    public String getLocale() {
        return locale;
    }

    public String getTag() {
        return tag;
    }

    public long getTimeoutInterval() {
        return timeoutInterval;
    }

    public void setCustomDAILYManifestDomain(String customDAILYManifestDomain) {
        this.customDAILYManifestDomain = customDAILYManifestDomain;
    }

    public void setCustomManifestUrl(String customManifestUrl) {
        this.customManifestUrl = customManifestUrl;
    }

    public void setCustomPRODManifestDomain(String customPRODManifestDomain) {
        this.customPRODManifestDomain = customPRODManifestDomain;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTimeoutInterval(long timeoutInterval) {
        this.timeoutInterval = timeoutInterval;
    }
}
