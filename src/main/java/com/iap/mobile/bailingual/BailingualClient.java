/*
 * Serves localized strings from layered in-memory maps and keeps those maps filled from a cached
 * manifest, cached per-locale JSON files and an optional bundled asset file. Construction fills
 * missing delegates on the config, creates the two cache managers and picks the starting locale.
 * Lookups go through localizedStringForKey, which falls from the current-locale cache to the
 * default-locale cache, then to the bundle maps, then to the caller's default, loading more data
 * on demand along the way. tryReloadLatestManifestAndBLJSON decides whether the cached manifest is
 * usable, and loadBLJSONWithManifestAndStringKey fills the maps, falling back to the bundle when
 * local data is empty. Manifest downloads start in tryUpdateAndReloadBLJSONWithOption and report
 * through ManifestDownloadCallback.
 */
package com.iap.mobile.bailingual;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iap.mobile.bailingual.api.BailingualCallbackParams;
import com.iap.mobile.bailingual.api.BailingualInitConfig;
import com.iap.mobile.bailingual.api.BailingualUpdateBLJSONOption;
import com.iap.mobile.bailingual.api.IBailingualBLJSONCacheInterceptorProtocol;
import com.iap.mobile.bailingual.api.IBailingualBLJSONCacheReadOption;
import com.iap.mobile.bailingual.cache.BLJSONCacheManager;
import com.iap.mobile.bailingual.cache.BailingualJsonUtils;
import com.iap.mobile.bailingual.cache.Manifest;
import com.iap.mobile.bailingual.cache.ManifestCacheManager;
import com.iap.mobile.bailingual.cache.ManifestDownloadHandler;
import com.iap.mobile.bailingual.download.DownloadRegistry;
import com.iap.mobile.bailingual.download.DownloadRequester;
import com.iap.mobile.bailingual.request.BailingualTask;
import com.iap.mobile.bailingual.request.DefaultCacheInterceptor;
import com.iap.mobile.bailingual.request.DefaultTaskExecutor;
import com.iap.mobile.bailingual.request.BundleJsonCache;
import com.iap.mobile.bailingual.request.BlJsonDownloadSponsor;
import com.iap.mobile.bailingual.request.LogcatLogObserver;
import com.iap.mobile.bailingual.update.InitialResourceLoadTask;
import com.iap.mobile.bailingual.update.ManifestDownloadCallback;
import com.iap.mobile.bailingual.api.BailingualLog;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * All lookup state sits in public fields, and the helpers built with this client, such as
 * DefaultCacheInterceptor, BundleJsonCache, the cache managers and InitialResourceLoadTask,
 * receive a reference to it.
 */
public class BailingualClient {

    /**
     * Holds the application context where one exists, else the given context; the int-resource
     * overload of localizedStringForKey and BundleJsonCache use it.
     */
    public final Context appContext;

    /**
     * This is the caller's own config object: initDelegates writes default delegates into it, so
     * the same instance changes.
     */
    public final BailingualInitConfig config;

    /**
     * 是否初始化完成
     */
    public volatile boolean initialized = false;

    // 是否进行按需加载数据
    public volatile boolean loadOnDemand = false;

    /**
     * Source of the stored manifest; tryReloadLatestManifestAndBLJSON, hasAvailableCache and
     * getCurrentAvailableLocales call getManifest on it when they need one.
     */
    public ManifestCacheManager manifestCacheManager;

    /**
     * Reads per-locale JSON through an interceptor and holds the DownloadRegistry whose request
     * states a notUseCache load resets.
     */
    public BLJSONCacheManager blJsonCacheManager;

    /**
     * 当前使用的Manifest
     */
    public Manifest currentManifest;

    /**
     * 当前使用的Locale
     */
    public String currentLocale;

    /**
     * 根据当前语言进行读取的语言数据
     */
    public final Map<String, String> currentLocaleStrings = new ConcurrentHashMap<String, String>();

    /**
     * 默认语言数据
     */
    public final Map<String, String> defaultLocaleStrings = new ConcurrentHashMap<String, String>();

    /**
     * Bundle文件中当前语言的数据
     */
    public final Map<String, String> bundleCurrentStrings = new ConcurrentHashMap<String, String>();

    /**
     * Bundle文件中默认语言的数据
     */
    public final Map<String, String> bundleDefaultStrings = new ConcurrentHashMap<String, String>();

    /**
     * 当前bundle文件加载的语言
     */
    public String bundleLoadedLocale;

    /**
     * 当前bundle文件加载的默认语言
     */
    public String defaultBundleLoadedLocale;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param config  初始化配置
     */
    public BailingualClient(Context context, BailingualInitConfig config) {
        // 防止Context泄露
        Context tempContext = context.getApplicationContext();
        if (tempContext == null) {
            tempContext = context;
        }
        // appContext must be set before initDelegates runs, because BundleJsonCache is constructed
        // with it there.
        this.appContext = tempContext;
        this.config = config;
        // 初始化各个delegate
        this.initDelegates(context);
        // This constructor loads no data up front; on-demand mode lets the first lookups read the
        // manifest and the JSON files as keys are missed.
        this.loadOnDemand = true;
        // Set only after initDelegates, whose early return checks this flag, so any later call to
        // initDelegates does nothing.
        this.initialized = true;
    }

    /**
     * 初始化Delegate
     *
     * @param context 上下文
     */
    public final void initDelegates(Context context) {
        if (this.initialized) {
            return;
        }

        // Each missing delegate gets a default, so later code calls the task delegate, the log
        // delegate and the cache interceptor without null checks.
        if (this.config.getTaskDelegate() == null) {
            this.config.setTaskDelegate(new DefaultTaskExecutor());
        }

        if (this.config.getLogDelegate() == null) {
            this.config.setLogDelegate(new LogcatLogObserver());
        }

        // Local Cache Interceptor应始有值
        if (this.config.getBlJsonCacheInterceptorDelegate() == null) {
            this.config.setBlJsonCacheInterceptorDelegate(new DefaultCacheInterceptor(this));
        }

        // Bundle Json Cache初始化，需要传递Bundle文件的asset path
        if (this.config.getBlBundleJsonInterceptorDelegate() == null
                && !TextUtils.isEmpty(this.config.getBundleBLJSONFilePath())) {
            // The bundle interceptor is created only when an asset path is configured; without one
            // it can stay null, and loadBLJSONWithManifestAndStringKey then skips the bundle
            // fallback.
            this.config.setBlBundleJsonInterceptorDelegate(
                    new BundleJsonCache(this, appContext, this.config.getBundleBLJSONFilePath()));
        }

        if (this.config.getRequestSonsorDelegate() == null) {
            this.config.setRequestSonsorDelegate(new BlJsonDownloadSponsor());
        }

        Context tempContext = context.getApplicationContext();
        if (tempContext == null) {
            tempContext = context;
        }
        // Both cache managers get the application context where available and are keyed by the
        // configured app name.
        this.manifestCacheManager =
                new ManifestCacheManager(
                        this, tempContext, this.config.getAppName());
        this.blJsonCacheManager =
                new BLJSONCacheManager(
                        this, tempContext, this.config.getAppName(), this.config);
        // An explicit initial locale wins; otherwise the device language code is used, for example
        // "en" when the default Locale is English, so currentLocale is non-null from here on.
        if (this.config.getInitialLocale() != null) {
            this.currentLocale = this.config.getInitialLocale();
        } else {
            this.currentLocale = Locale.getDefault().getLanguage();
        }
    }

    /**
     * 构造函数
     *
     * @param context         上下文
     * @param config          初始化配置
     * @param completeHandler 加载完成回调
     */
    public BailingualClient(Context context, BailingualInitConfig config,
                            LoadInitialResourceCompletionHandler completeHandler) {
        // 防止Context泄露
        Context tempContext = context.getApplicationContext();
        if (tempContext == null) {
            tempContext = context;
        }
        appContext = tempContext;
        // Unlike the two-argument constructor, this one leaves loadOnDemand false and does not set
        // initialized itself, so lookups return the caller's default until initialized becomes
        // true, for example through setReady.
        this.config = config;

        // 初始化各个delegate
        this.initDelegates(context);

        // 读取最新manifest
        this.loadInitialResource(completeHandler);
    }

    /**
     * 加载资源
     *
     * @param completeHandler 完加成回调
     */
    public final void loadInitialResource(LoadInitialResourceCompletionHandler completeHandler) {
        BailingualJsonUtils.logEvent(this, "loadInitialResource_start", null);
        long startTime = SystemClock.elapsedRealtime();

        // The task receives this client, the start time and the caller's handler.
        BailingualTask task = new InitialResourceLoadTask(this, this, startTime, completeHandler);
        // With isInitCallbackAsync the task is handed to the task delegate and this returns at
        // once; otherwise the task runs to completion on the calling thread before this method
        // returns.
        if (this.config.isInitCallbackAsync()) {
            this.config.getTaskDelegate().executeTask(this, task);
        } else {
            task.run();
        }
    }

    /**
     * 更改当前语言
     *
     * @param newLocale 新语言代码
     * @return 是否更换成功
     */
    public boolean changeCurrentLocale(String newLocale) {
        // A null or empty locale is rejected without logging or any state change.
        if (TextUtils.isEmpty(newLocale)) {
            return false;
        }
        BailingualJsonUtils.logEvent(this, "changeCurrentLocale_start", null);
        long startTime = SystemClock.elapsedRealtime();

        BailingualJsonUtils.logMessage(
                this,
                BailingualLog.LOG_LEVEL_INFO,
                "BailingualClient",
                "changeCurrentLocale. currentLocale: "
                        + this.currentLocale
                        + ", newLocale: "
                        + newLocale);
        // An unchanged locale returns true without reloading anything.
        if (this.currentLocale.equals(newLocale)) {
            // 提前结束
            return true;
        }

        // The locale is switched before loading so the reload below reads files for the new
        // locale.
        this.currentLocale = newLocale;
        BailingualCallbackParams callbackParams;
        // On-demand mode reloads with notUseCache true but with no replaceAll, names or key, so
        // loadBLJSONForLocale reads nothing and both local maps end up cleared; strings then
        // arrive per key in localizedStringForKey. The bundle maps are refreshed for the new
        // locale, and the result is forced to success because that path alone reports failure.
        if (this.loadOnDemand) {
            // 使用按需更新，减少更新的时间
            callbackParams = this.tryReloadLatestManifestAndBLJSON(false, null, null, true);
            callbackParams.setResultCode(BailingualCallbackParams.COMPLETE_CODE_SUCCESS);
        } else {
            // Otherwise every file for the new locale is read and the maps are replaced, so the
            // returned flag shows whether local data was found.
            callbackParams = this.tryReloadLatestManifestAndBLJSON(true, null, null, true);
        }

        // 发送完成事件，用来统计加载时间
        boolean success = callbackParams.getResultCode() == BailingualCallbackParams.COMPLETE_CODE_SUCCESS;
        Map<String, String> eventEndParams = new HashMap<>();
        eventEndParams.put("cost", String.valueOf(SystemClock.elapsedRealtime() - startTime));
        BailingualJsonUtils.logEvent(this, "changeCurrentLocale_end", eventEndParams);
        return success;
    }

    /**
     * 获取国际化文案展示内容
     *
     * @param key        获取文案的key
     * @param defaultRes 默认的字符串资源ID，key读取不到时的替换内容
     * @return 当前语言的string
     */
    public String localizedStringForKey(String key, int defaultRes) {
        // The Android resource is used only when the lookup yields null and the id is positive; an
        // empty string found for the key is returned as it is.
        String localizedString = this.localizedStringForKey(key, null, null);
        if (localizedString == null && defaultRes > 0) {
            return this.appContext.getResources().getString(defaultRes);
        }
        return localizedString;
    }

    /**
     * 获取国际化文案内容，支持参数替换。
     *
     * @param key    获取文案的key
     * @param params 用以替换文案内占位填充的key，例如，key/value：name/John，文案内容：Hello {name}，最终转换后的结果为 Hello John
     * @return 当前语言转换后的string
     */
    public String localizedStringForKey(String key, Map<String, String> params, String defaultValue) {
        String localizedString = null;
        // 首先确保初始化加载字典完成，然后再执行读取获取文案展示内容
        if (!this.initialized) {
            // Before initialization nothing is read, not even the bundle maps, and placeholders in
            // defaultValue are not replaced.
            return defaultValue;
        }
        // hasAvailableCache may load and store the manifest as a side effect. The key must be
        // non-null here, since ConcurrentHashMap.get throws on null keys.
        boolean hasCache = this.hasAvailableCache();
        if (hasCache && this.currentLocaleStrings != null) {
            // 当前语言
            localizedString = this.currentLocaleStrings.get(key);
            // 默认语言
            if (localizedString == null && this.defaultLocaleStrings != null) {
                localizedString = this.defaultLocaleStrings.get(key);
            }

            // A miss in both local maps triggers one synchronous load of just the file holding
            // this key, for the current locale and for the default locale.
            if (this.loadOnDemand && (localizedString == null)) {
                // 如果使用按需加载，返回内容为null，尝试重新加载一次
                String eventName = "localizedStringForKeyTriggerLoadFileForKey";
                BailingualJsonUtils.logEvent(this, eventName + "_start", null);
                long startTime = SystemClock.elapsedRealtime();
                if (this.currentManifest == null) {
                    // 如无Manifest需要同步读取
                    tryReloadLatestManifestAndBLJSON(false, null, key, false);
                } else {
                    // With a manifest already held, the key load skips re-reading and re-checking
                    // the manifest.
                    loadBLJSONWithManifestAndStringKey(
                            currentManifest, false, null, key, false);
                }
                Map<String, String> eventParams = new HashMap<>();
                eventParams.put("cost", String.valueOf(SystemClock.elapsedRealtime() - startTime));
                BailingualJsonUtils.logEvent(this, eventName + "_end", eventParams);
            }

            // Both maps are read again after the load, current locale first, so current-locale
            // text wins over default-locale text.
            if (this.loadOnDemand && (localizedString == null)) {
                // 此时加载数据应该已经完成完成
                if (this.currentLocaleStrings != null) {
                    localizedString = this.currentLocaleStrings.get(key);
                }
            }

            if (this.loadOnDemand && (localizedString == null)) {
                // 此时加载数据应该已经完成完成
                if (this.defaultLocaleStrings != null) {
                    localizedString = this.defaultLocaleStrings.get(key);
                }
            }
        }

        // 拿不到文案，就去bundle json中读取默认语言
        if (localizedString == null && this.bundleCurrentStrings != null) {
            localizedString = this.bundleCurrentStrings.get(key);
        }
        // 拿不到文案，就去bundle json中读取fallback语言
        if (localizedString == null && this.bundleDefaultStrings != null) {
            localizedString = this.bundleDefaultStrings.get(key);
        }

        // When no usable local cache exists, a key load runs that, with no manifest, only fills
        // the bundle maps; with a cache present the bundle maps are only read again.
        if (this.loadOnDemand && (localizedString == null)) {
            if (!hasCache) {
                // 无可用缓存时同步加载bundle数据
                tryReloadLatestManifestAndBLJSON(false, null, key, false);
            }
            // bundle中的当前语言应该是加载完成
            if (this.bundleCurrentStrings != null) {
                localizedString = this.bundleCurrentStrings.get(key);
            }
        }

        if (this.loadOnDemand && (localizedString == null)) {
            // bundle中的fallback语言应该是加载完成了
            if (this.bundleDefaultStrings != null) {
                localizedString = this.bundleDefaultStrings.get(key);
            }
        }

        // 都读取不到时使用传入的默认值
        if (localizedString == null) {
            localizedString = defaultValue;
        }

        // 字符串替换逻辑
        if (params != null) {
            // Each {name} placeholder is replaced through String.replace, so every occurrence
            // changes: "Hello {name}, {name}!" with name=John gives "Hello John, John!". Entries
            // run in map iteration order, so a value that itself contains a placeholder can be
            // replaced by a later entry; entries with an empty name or value are skipped.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String keyName = entry.getKey();
                String keyValue = entry.getValue();
                // A null or empty string is left untouched.
                if (!TextUtils.isEmpty(localizedString)
                        && !TextUtils.isEmpty(keyName)
                        && !TextUtils.isEmpty(keyValue)) {
                    String needReplaceStr = "{" + keyName + "}";
                    localizedString = localizedString.replace(needReplaceStr, keyValue);
                }
            }
        }

        return localizedString;
    }

    /**
     * 加载资源
     *
     * @param locale     加载语言
     * @param allNames   可用的语言列表
     * @param replaceAll 是否全部加载
     * @param names      加载的identity列表
     * @param findKey    查找的key
     * @return Map
     */
    public final Map<String, String> loadBLJSONForLocale(String locale,
                                                         List<String> allNames, boolean replaceAll, List<String> names, String findKey) {
        // 根据语言列表找到，最终读取的语言
        String availableLocale = BailingualJsonUtils.findMatchingLocale(locale, allNames);
        // File reads below use availableLocale, the locale chosen from allNames by
        // findMatchingLocale, not the requested locale.
        String logString = "loadBLJSONForLocale. locale: "
                + locale
                + ", availableLocale: "
                + availableLocale;
        if (this.config.isLogEnable()) {
            BailingualJsonUtils.logMessage(this, BailingualLog.LOG_LEVEL_DEBUG, "BailingualClient", logString);
        }
        Map<String, String> fileData = null;
        // 更新所有
        if (replaceAll) {
            // replaceAll takes priority over names and findKey: the interceptor reads every file
            // for the locale.
            fileData = this.blJsonCacheManager.readMapDataForLocale(
                    this.config.getBlJsonCacheInterceptorDelegate(), availableLocale);

        } else if (!BailingualJsonUtils.isEmptyCollection(names)) {
            // 具体的identity加载
            BLJSONCacheManager cacheManager = this.blJsonCacheManager;
            IBailingualBLJSONCacheInterceptorProtocol cacheInterceptor =
                    this.config.getBlJsonCacheInterceptorDelegate();
            BailingualJsonUtils.logDebug(cacheManager.client, "BailingualBLJSONCacheManager",
                    "readMapDataForIdentityList start.");
            Map<String, String> identityData = new HashMap<>();
            // Only the requested identities get read options; their maps are merged in list order,
            // so a key present in two files takes the value from the later option.
            List<IBailingualBLJSONCacheReadOption> readOptions =
                    cacheManager.readOptionsForLocale(cacheInterceptor, availableLocale, false, names);
            if (!BailingualJsonUtils.isEmptyCollection(readOptions)) {
                for (IBailingualBLJSONCacheReadOption readOption : readOptions) {
                    Map<String, String> optionData = cacheManager.readMapData(readOption);
                    if (optionData != null) {
                        identityData.putAll(optionData);
                    }
                }
            }
            BailingualJsonUtils.logDebug(cacheManager.client, "BailingualBLJSONCacheManager",
                    "readMapDataForIdentityList end. readSize: " + identityData.size());
            fileData = identityData;
        } else if (!TextUtils.isEmpty(findKey)) {
            // 指定key加载
            BLJSONCacheManager cacheManager = this.blJsonCacheManager;
            IBailingualBLJSONCacheInterceptorProtocol cacheInterceptor =
                    this.config.getBlJsonCacheInterceptorDelegate();
            // In key mode only the option the interceptor returns for this key is read, so at most
            // one file contributes.
            IBailingualBLJSONCacheReadOption readOption = null;
            BailingualJsonUtils.logDebug(cacheManager.client, "BailingualBLJSONCacheManager",
                    "readMapDataForLocaleKey start.");
            Map<String, String> keyData = new HashMap<>();
            if (!TextUtils.isEmpty(findKey)) {
                IBailingualBLJSONCacheReadOption diskOption =
                        cacheInterceptor.readFromDiskWithKey(findKey, availableLocale);
                if (diskOption != null) {
                    readOption = diskOption;
                }
            }
            Map<String, String> optionData = cacheManager.readMapData(readOption);
            if (optionData != null) {
                keyData.putAll(optionData);
            }
            BailingualJsonUtils.logDebug(cacheManager.client, "BailingualBLJSONCacheManager",
                    "readMapDataForLocaleKey end. size: " + keyData.size());
            fileData = keyData;
        } else {
            // With no mode selected fileData stays null, which the callers below treat as no data.
            if (this.config.isLogEnable()) {
                BailingualJsonUtils.logMessage(this, BailingualLog.LOG_LEVEL_DEBUG, "BailingualClient", "loadBLJSONForLocale. failed!!!");
            }
        }
        return fileData;
    }

    /**
     * 加载本地资源，失败时加载bundle资源
     *
     * @param manifest 资源配置
     * @param all      是否全部加载
     */
    public final BailingualCallbackParams loadBLJSONWithManifestAndStringKey(
            Manifest manifest,
            boolean all,
            List<String> names,
            String key,
            boolean notUseCache) {

        String eventString =
                "loadBLJSONWithManifestAndStringKey start. all: "
                        + all
                        + ", identity: "
                        + (names == null ? "null" : names.size())
                        + ", key: "
                        + key
                        + ", override: "
                        + notUseCache;
        BailingualJsonUtils.logMessage(this, BailingualLog.LOG_LEVEL_INFO, "BailingualClient", eventString);

        // A forced reload marks every tracked download request with state 3 under the registry
        // lock, before any file is read.
        if (notUseCache) {
            // 重置所有下载项的状态
            DownloadRegistry downloadRegistry = this.blJsonCacheManager.stateRecorder;
            synchronized (DownloadRegistry.lock) {
                for (Map.Entry<String, DownloadRegistry.RequestState> entry : downloadRegistry.requestStates.entrySet()) {
                    entry.getValue().state = 3;
                }
            }
        }

        BailingualCallbackParams result = new BailingualCallbackParams();

        Map<String, String> currentFileData = null;
        Map<String, String> defaultFileData = null;
        // A null manifest, passed when no supported manifest exists, skips local data and goes
        // straight to the bundle.
        if (manifest != null) {
            BailingualJsonUtils.logMessage(
                    this, BailingualLog.LOG_LEVEL_INFO, "BailingualClient", "load local data start.");

            // With notUseCache the current map is replaced by this load's result and ends empty
            // when the result is null; otherwise the result is merged into what is already held.
            if (notUseCache) {
                currentFileData = this.loadBLJSONForLocale(
                        this.currentLocale,
                        this.currentManifest.getNames(),
                        all,
                        names,
                        key);
                // 此种情况下需要移除上次缓存的数据
                this.currentLocaleStrings.clear();
                if (currentFileData != null) {
                    this.currentLocaleStrings.putAll(currentFileData);
                }
                // Nulled so that, in the default-locale branch below, only the refreshed current
                // map is copied.
                currentFileData = null;
            } else {
                currentFileData = this.loadBLJSONForLocale(
                        this.currentLocale,
                        this.currentManifest.getNames(),
                        all,
                        names,
                        key);
                if (currentFileData != null) {
                    this.currentLocaleStrings.putAll(currentFileData);
                }
            }

            // 使用默认语言
            if (this.currentLocale != null && this.currentLocale.equals(this.config.getDefaultLocale())) {
                // When the current locale is the default one, the same data serves both maps and
                // no second read happens.
                if (notUseCache) {
                    this.defaultLocaleStrings.clear();
                    this.defaultLocaleStrings.putAll(this.currentLocaleStrings);
                } else if (currentFileData != null) {
                    this.defaultLocaleStrings.putAll(currentFileData);
                }
            } else if (!TextUtils.isEmpty(this.config.getDefaultLocale())) {
                // Otherwise the default locale is read with the same mode arguments; an empty
                // configured default locale leaves defaultLocaleStrings untouched.
                defaultFileData = this.loadBLJSONForLocale(
                        this.config.getDefaultLocale(),
                        this.currentManifest.getNames(),
                        all,
                        names,
                        key);
                if (notUseCache) {
                    this.defaultLocaleStrings.clear();
                    if (defaultFileData != null) {
                        this.defaultLocaleStrings.putAll(defaultFileData);
                    }
                } else if (defaultFileData != null) {
                    this.defaultLocaleStrings.putAll(defaultFileData);
                }
            }

            String eventDebug = "load local data end. defaultSize: "
                    + this.defaultLocaleStrings.size()
                    + ", currentSize: "
                    + this.currentLocaleStrings.size();
            BailingualJsonUtils.logMessage(this, BailingualLog.LOG_LEVEL_INFO, "BailingualClient", eventDebug);

            // 如果本次加载本地数据获取到了，直接结束，否则加载bundle数据
            if (!BailingualJsonUtils.isEmptyMap(this.defaultLocaleStrings)
                    || !BailingualJsonUtils.isEmptyMap(this.currentLocaleStrings)) {
                // Success counts when either map is non-empty, including data kept from earlier
                // loads. On a forced reload for a locale other than the bundle's, the bundle's
                // current-locale strings are dropped so they are not served for the new locale;
                // the bundle default strings stay.
                if (notUseCache && !TextUtils.equals(this.currentLocale, this.bundleLoadedLocale)) {
                    this.bundleCurrentStrings.clear();
                    this.bundleLoadedLocale = null;
                }
                result.setResultCode(BailingualCallbackParams.COMPLETE_CODE_SUCCESS);
                BailingualJsonUtils.logMessage(this, BailingualLog.LOG_LEVEL_INFO, "BailingualClient", "load local data success.");
                return result;
            }
        }

        if (this.config.isLogEnable()) {
            BailingualJsonUtils.logMessage(this, BailingualLog.LOG_LEVEL_DEBUG, "BailingualClient", "load bundle start.");
        }
        IBailingualBLJSONCacheInterceptorProtocol bundleInterceptorDelegate =
                this.config.getBlBundleJsonInterceptorDelegate();
        // Without a bundle interceptor nothing more is loaded and the failure code is returned.
        if (bundleInterceptorDelegate != null) {
            if (this.config.isLogEnable()) {
                BailingualJsonUtils.logMessage(this, BailingualLog.LOG_LEVEL_DEBUG, "BailingualClient", "execute load bundle start.");
            }
            // 加载bundle的当前语言数据，如果不存在支持的语言的文件，则使用当前语言
            if (this.bundleLoadedLocale == null || !TextUtils.equals(this.currentLocale, this.bundleLoadedLocale)) {
                // The read is skipped when the bundle maps already hold the current locale.
                // bundleLoadedLocale records currentLocale itself, not the matched bundle locale,
                // so the check above compares the same kind of value.
                String bundleCurrentLocale = BailingualJsonUtils.findMatchingLocale(
                        this.currentLocale, bundleInterceptorDelegate.getSupportLocaleList());
                if (TextUtils.isEmpty(bundleCurrentLocale)) {
                    // 使用当前语言
                    bundleCurrentLocale = this.currentLocale;
                }
                Map<String, String> localeBundleMap = this.blJsonCacheManager.readMapDataForLocale(
                        bundleInterceptorDelegate, bundleCurrentLocale);
                // Only non-empty bundle data updates the marker; with notUseCache it replaces the
                // old strings, otherwise it is merged into them.
                if (!BailingualJsonUtils.isEmptyMap(localeBundleMap)) {
                    this.bundleLoadedLocale = this.currentLocale;
                    Map<String, String> current = this.bundleCurrentStrings;
                    if (notUseCache) {
                        this.bundleCurrentStrings.clear();
                        current = this.bundleCurrentStrings;
                    }
                    current.putAll(localeBundleMap);
                } else {
                    // Resetting the marker makes the next call retry the bundle read; notUseCache
                    // also drops the strings of the locale loaded before.
                    this.bundleLoadedLocale = null;
                    if (notUseCache) {
                        this.bundleCurrentStrings.clear();
                    }
                }
            }

            // 加载bundle的default语言数据
            if (this.defaultBundleLoadedLocale == null
                    || !TextUtils.equals(this.config.getDefaultLocale(), this.defaultBundleLoadedLocale)) {
                // The configured default locale follows the same scheme, tracked in
                // defaultBundleLoadedLocale, so a change of the current locale does not re-read
                // it.
                String bundleDefaultLocale = BailingualJsonUtils.findMatchingLocale(
                        this.config.getDefaultLocale(), bundleInterceptorDelegate.getSupportLocaleList());
                if (TextUtils.isEmpty(bundleDefaultLocale)) {
                    // 使用default语言
                    bundleDefaultLocale = this.config.getDefaultLocale();
                }
                Map<String, String> defaultBundleMap = this.blJsonCacheManager.readMapDataForLocale(
                        bundleInterceptorDelegate, bundleDefaultLocale);
                if (!BailingualJsonUtils.isEmptyMap(defaultBundleMap)) {
                    this.defaultBundleLoadedLocale = this.config.getDefaultLocale();
                    Map<String, String> fallback = this.bundleDefaultStrings;
                    if (notUseCache) {
                        this.bundleDefaultStrings.clear();
                        fallback = this.bundleDefaultStrings;
                    }
                    fallback.putAll(defaultBundleMap);
                } else {
                    // Unlike the current-locale case, an empty read keeps the previous default
                    // strings even under notUseCache.
                    this.defaultBundleLoadedLocale = null;
                }
            }
        }

        // The bundle path always ends with COMPLETE_CODE_FAILED_LOAD_LOCAL_DATA, even when bundle
        // strings were read; success is reported only for local data.
        result.setResultCode(BailingualCallbackParams.COMPLETE_CODE_FAILED_LOAD_LOCAL_DATA);
        return result;
    }

    /**
     * 尝试加载本地语言，如果失败，从Bundle初始化
     *
     * @param replaceAllData 是否全部加载
     */
    public final BailingualCallbackParams tryReloadLatestManifestAndBLJSON(
            boolean replaceAllData,
            List<String> names,
            String findKey,
            boolean notUseCache) {
        // The manifest is fetched from the cache manager on every call instead of reusing
        // currentManifest.
        Manifest manifest = this.manifestCacheManager.getManifest();
        long syncStartTime = SystemClock.elapsedRealtime();
        String logString = "localManifest: "
                + manifest
                + ", localVersion: "
                + (manifest == null ? "null" : manifest.version)
                + ", bundleVersion: "
                + this.config.getBundleBLJSONVersion();
        BailingualJsonUtils.logMessage(this, BailingualLog.LOG_LEVEL_INFO, "BailingualClient", logString);

        BailingualJsonUtils.logEvent(this, "tryReloadLatestManifestAndBLJSON_start", null);
        // currentManifest is kept only when its version is supported for the configured bundle
        // version. Only a supported manifest is passed on below; otherwise local data is skipped.
        boolean versionSupport = manifest != null && manifest.isVersionSupported(this, this.config.getBundleBLJSONVersion());
        if (versionSupport) {
            this.currentManifest = manifest;
        } else {
            this.currentManifest = null;
        }
        BailingualCallbackParams callbackParams = loadBLJSONWithManifestAndStringKey(
                versionSupport ? manifest : null, replaceAllData, names, findKey, notUseCache);

        // 发送完成事件，用来统计加载时间
        Map<String, String> eventEndParams = new HashMap<>();
        eventEndParams.put("cost", String.valueOf(SystemClock.elapsedRealtime() - syncStartTime));
        BailingualJsonUtils.logEvent(this, "tryReloadLatestManifestAndBLJSON_end", eventEndParams);
        return callbackParams;
    }

    /**
     * 通过identity列表预加载国际化文案，同步执行，请在异步线程中使用
     *
     * @param replaceAllData 是否全部加载
     * @param names          需要加载的identity列表
     * @return 加载结果
     */
    public BailingualCallbackParams preLocalizedStringForIdentity(
            boolean replaceAllData, List<String> names) {
        BailingualCallbackParams params;
        // A held manifest is reused; with none, the reload path reads and version-checks one
        // first. notUseCache is false, so the loaded identities are merged into the current maps.
        if (this.currentManifest == null) {
            params = this.tryReloadLatestManifestAndBLJSON(replaceAllData, names, null, false);
        } else {
            params = this.loadBLJSONWithManifestAndStringKey(
                    currentManifest, replaceAllData, names, null, false);
        }

        return params;
    }

    /**
     * 下载manifest并更新语言资源
     *
     * @param option  更新的配置
     * @param handler 更新完成的回调
     */
    public void tryUpdateAndReloadBLJSONWithOption(
            BailingualUpdateBLJSONOption option,
            UpdateBLJSONCompletionHandler handler) {
        // 更新
        BailingualJsonUtils.logMessage(
                this, BailingualLog.LOG_LEVEL_INFO,
                "BailingualClient", "tryUpdateAndReloadBLJSONWithOption start.");
        BailingualJsonUtils.logEvent(this, "tryUpdateAndReloadBLJSON_start", null);
        long syncStartTime = SystemClock.elapsedRealtime();
        // manifest文件的域名，优先使用配置的url，没有，再使用环境的域名，如果也没有，再取默认值

        String manifestUrlString = null;
        // A custom full manifest URL wins. Otherwise the env chooses the domain, DAILY or any
        // other value, each with an option override and a built-in fallback.
        if (option != null && !TextUtils.isEmpty(option.getCustomManifestUrl())) {
            manifestUrlString = option.getCustomManifestUrl();
        } else {
            String domainCustomString = null;
            if ("DAILY".equals(this.config.getEnv())) {
                if (option != null && !TextUtils.isEmpty(option.getCustomDAILYManifestDomain())) {
                    domainCustomString = option.getCustomDAILYManifestDomain();
                } else {
                    domainCustomString = "https://strings-daily.example/";
                }
            } else {
                if (option != null && !TextUtils.isEmpty(option.getCustomPRODManifestDomain())) {
                    domainCustomString = option.getCustomPRODManifestDomain();
                } else {
                    domainCustomString = "https://strings.example/";
                }
            }
            // The app name appears twice in the path: app name demo gives the domain followed by
            // manifest/demo/demo.json.
            manifestUrlString = domainCustomString +
                    "manifest/" +
                    this.config.getAppName() +
                    "/" +
                    this.config.getAppName() +
                    ".json";
        }

        // 设置请求的超时时长，默认为半小时
        long timeoutInterval = BailingualUpdateBLJSONOption.DEFAULT_TIMEOUT_INTERVAL;
        // Only a positive option timeout replaces the default; zero or a negative value keeps it.
        if (option != null && option.getTimeoutInterval() > 0) {
            timeoutInterval = option.getTimeoutInterval();
        }

        // 下载mainfest文件
        ManifestCacheManager cacheManager = this.manifestCacheManager;
        // The callback carries the start time and the caller's handler, and the download result
        // reaches it through ManifestDownloadHandler, which also holds the manifest cache manager.
        ManifestDownloadCallback downloadCallback = new ManifestDownloadCallback(this, syncStartTime, handler);
        BailingualJsonUtils.logMessage(cacheManager.client, BailingualLog.LOG_LEVEL_INFO, "BailingualManifestCacheManager",
                "downloadFileWithURLString with urlString: " + manifestUrlString);
        BailingualCallbackParams params = new BailingualCallbackParams();
        // An empty URL is reported through the same callback with COMPLETE_CODE_FAILED_NULL_URL,
        // and no download is attempted.
        if (TextUtils.isEmpty(manifestUrlString)) {
            downloadCallback.onCompleteCallback(params.setDataPath(manifestUrlString).setResultCode(BailingualCallbackParams.COMPLETE_CODE_FAILED_NULL_URL)
                    .setErrorMessage("download manifest with empty url"));
        } else {
            // The caller's handler learns the outcome only through downloadCallback.
            new DownloadRequester().download(cacheManager.client, manifestUrlString, timeoutInterval,
                    new ManifestDownloadHandler(cacheManager, downloadCallback));
        }
    }

    /**
     * Passed to InitialResourceLoadTask by loadInitialResource.
     */
    public interface LoadInitialResourceCompletionHandler {

        void onComplete(BailingualCallbackParams params);
    }

    /**
     * Passed into ManifestDownloadCallback by tryUpdateAndReloadBLJSONWithOption.
     */
    public interface UpdateBLJSONCompletionHandler {

        void onComplete(BailingualCallbackParams params);
    }

    /**
     * Same lookup with no placeholder replacement.
     */
    public String localizedStringForKey(String key, String defaultValue) {
        return localizedStringForKey(key, null, defaultValue);
    }

    /**
     * Loads the manifest lazily and stores it even when unsupported; only a manifest supported for
     * the bundle version returns its names, otherwise null.
     */
    public List<String> getCurrentAvailableLocales() {
        if (this.currentManifest == null) {
            this.currentManifest = this.manifestCacheManager.getManifest();
        }
        if (currentManifest != null &&
                currentManifest.isVersionSupported(this, this.config.getBundleBLJSONVersion())) {
            return currentManifest.getNames();
        } else {
            return null;
        }
    }

    /**
     * Returns the live concurrent map itself, so callers see later loads and any change they make
     * affects lookups.
     */
    public Map<String, String> getCurrentLocalStrings() {
        return currentLocaleStrings;
    }

    /**
     * Same lazy manifest load as getCurrentAvailableLocales; the version check is repeated on
     * every call, and an unsupported manifest stays in currentManifest until a reload resets it.
     */
    public boolean hasAvailableCache() {
        if (this.currentManifest == null) {
            this.currentManifest = this.manifestCacheManager.getManifest();
        }
        return currentManifest != null &&
                currentManifest.isVersionSupported(this, this.config.getBundleBLJSONVersion());
    }

    /**
     * Assigns initialized and returns the value just assigned.
     */
    public static boolean setReady(BailingualClient bailingualClient, boolean ready) {
        return bailingualClient.initialized = ready;
    }
}
