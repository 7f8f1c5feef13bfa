/*
 * Holds the options for SDK start-up: the BLJSON file path and version, app name, locales,
 * environment, flags and the host-supplied delegates for logging, downloading, task execution and
 * BLJSON cache interception. Every setter returns the same instance, so the whole configuration
 * can be built in one chained expression. Fields that are never set keep Java defaults, null for
 * references, apart from the three flags initialised below.
 */
package com.iap.mobile.bailingual.api;

/**
 * SDK初始化时候的参数
 */
public class BailingualInitConfig {

    private String bundleBLJSONFilePath;
    private String bundleBLJSONVersion;
    private String appName;
    private String initialLocale;
    private String defaultLocale;
    /**
     * Both flags start false and initCallbackAsync starts true, so a config that never calls those
     * setters keeps logging and debugging off and the init callback asynchronous.
     */
    private boolean logEnable = false;
    private boolean debugEnable = false;
    private String env;
    private boolean initCallbackAsync = true;

    private IBailingualLogObserverProtocol logDelegate;
    /**
     * The download branch of ManifestDownloadCallback fetches this through the cache manager's
     * config and calls downloadFileWithRequest on it directly, so it must be set before any BLJSON
     * update that needs a download.
     */
    private IAPBailingualRequestSponsorProtocol requestSonsorDelegate;
    private IBailingualTaskExecutor taskDelegate;
    /**
     * Both interceptor fields share one interface type, so the same implementation may be supplied
     * for both roles, or two different ones.
     */
    private IBailingualBLJSONCacheInterceptorProtocol blJsonCacheInterceptorDelegate;
    private IBailingualBLJSONCacheInterceptorProtocol blBundleJsonInterceptorDelegate;

    public String getAppName() {
        return appName;
    }

    public String getEnv() {
        return env;
    }

    public String getBundleBLJSONFilePath() {
        return bundleBLJSONFilePath;
    }

    public String getBundleBLJSONVersion() {
        return bundleBLJSONVersion;
    }

    public String getDefaultLocale() {
        return defaultLocale;
    }

    public String getInitialLocale() {
        return initialLocale;
    }

    public boolean isLogEnable() {
        return logEnable;
    }

    public boolean isDebugEnable() {
        return debugEnable;
    }

    public boolean isInitCallbackAsync() {
        return initCallbackAsync;
    }

    public IBailingualLogObserverProtocol getLogDelegate() {
        return logDelegate;
    }

    public IAPBailingualRequestSponsorProtocol getRequestSonsorDelegate() {
        return requestSonsorDelegate;
    }

    public IBailingualTaskExecutor getTaskDelegate() {
        return taskDelegate;
    }

    public IBailingualBLJSONCacheInterceptorProtocol getBlJsonCacheInterceptorDelegate() {
        return blJsonCacheInterceptorDelegate;
    }

    public IBailingualBLJSONCacheInterceptorProtocol getBlBundleJsonInterceptorDelegate() {
        return blBundleJsonInterceptorDelegate;
    }

    public BailingualInitConfig setBundleBLJSONFilePath(String bundleBLJSONFilePath) {
        this.bundleBLJSONFilePath = bundleBLJSONFilePath;
        return this;
    }

    public BailingualInitConfig setBundleBLJSONVersion(String bundleBLJSONVersion) {
        this.bundleBLJSONVersion = bundleBLJSONVersion;
        return this;
    }

    public BailingualInitConfig setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public BailingualInitConfig setInitialLocale(String initialLocale) {
        this.initialLocale = initialLocale;
        return this;
    }

    public BailingualInitConfig setDefaultLocale(String defaultLocale) {
        this.defaultLocale = defaultLocale;
        return this;
    }

    public BailingualInitConfig setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
        return this;
    }

    public BailingualInitConfig setEnv(String env) {
        this.env = env;
        return this;
    }

    public BailingualInitConfig setDebugEnable(boolean debugEnable) {
        this.debugEnable = debugEnable;
        return this;
    }

    public BailingualInitConfig setInitCallbackAsync(boolean initCallbackAsync) {
        this.initCallbackAsync = initCallbackAsync;
        return this;
    }

    /**
     * Unlike the other delegate setters, a null argument is ignored here and any previously set
     * log observer is kept; the instance is still returned for chaining.
     */
    public BailingualInitConfig setLogDelegate(IBailingualLogObserverProtocol logDelegate) {
        if (logDelegate != null) {
            this.logDelegate = logDelegate;
        }
        return this;
    }

    /**
     * Stored as given, null included, unlike setLogDelegate.
     */
    public BailingualInitConfig setRequestSonsorDelegate(IAPBailingualRequestSponsorProtocol requestSonsorDelegate) {
        this.requestSonsorDelegate = requestSonsorDelegate;
        return this;
    }

    public BailingualInitConfig setTaskDelegate(IBailingualTaskExecutor taskDelegate) {
        this.taskDelegate = taskDelegate;
        return this;
    }

    public BailingualInitConfig setBlJsonCacheInterceptorDelegate(IBailingualBLJSONCacheInterceptorProtocol blJsonCacheInterceptorDelegate) {
        this.blJsonCacheInterceptorDelegate = blJsonCacheInterceptorDelegate;
        return this;
    }

    public BailingualInitConfig setBlBundleJsonInterceptorDelegate(IBailingualBLJSONCacheInterceptorProtocol blBundleJsonInterceptorDelegate) {
        this.blBundleJsonInterceptorDelegate = blBundleJsonInterceptorDelegate;
        return this;
    }
}
