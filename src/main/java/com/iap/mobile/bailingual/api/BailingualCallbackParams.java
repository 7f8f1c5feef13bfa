/*
 * Carries the outcome of a download or load step to a BailingualCompleteCallback: a result code
 * from the constants below, an error message, the downloaded JSON, timing figures and locale data.
 * Producers fill it through setters that return the same instance so calls chain, except
 * setSupportLocales, which returns void. Consumers such as the update callbacks read it through
 * getters and often pass the same instance on, sometimes after overwriting the code and message.
 */
package com.iap.mobile.bailingual.api;

import java.util.Map;
import java.util.Set;

/**
 * 传给回调的参数，主要还是调用getter方法，通过链式调用，setter方法被内部使用
 */
public class BailingualCallbackParams {

    /**
     * 当前请求成功
     */
    public static final int COMPLETE_CODE_SUCCESS = 0;

    /**
     * URL 空
     */
    public static final int COMPLETE_CODE_FAILED_NULL_URL = 10;

    /**
     * 下载失败
     */
    public static final int COMPLETE_CODE_FAILED_DOWNLOAD = 20;

    /**
     * 错误数据
     */
    public static final int COMPLETE_CODE_FAILED_WRONG_DATA = 21;

    /**
     * 文件打开失败
     */
    public static final int COMPLETE_CODE_FAILED_OPEN_FILE_FAILED = 22;

    /**
     * JSON分割失败
     */
    public static final int COMPLETE_CODE_FAILED_SPLIT_JSON = 23;

    /**
     * 文件移动失败
     */
    public static final int COMPLETE_CODE_FAILED_MOVE_FILE = 24;

    /**
     * 本地缓存数据加载失败
     */
    public static final int COMPLETE_CODE_FAILED_LOAD_LOCAL_DATA = 100;

    /**
     * Defaults to 0, which equals COMPLETE_CODE_SUCCESS, so a new instance reports success until a
     * failure code is set; the update callbacks act only on 0 and treat any other value as
     * failure.
     */
    private int resultCode;
    private String errorMessage;
    /**
     * On a successful manifest download this holds the raw manifest text that
     * ManifestDownloadCallback parses into a Manifest.
     */
    private String jsonData;
    /**
     * BLJSONUpdateReporter reports this as netCost and blDataSplitCost as splitCost.
     */
    private long blDataDownloadCost;
    private long blDataSplitCost;
    private String dataPath;
    /**
     * Stored as an int, not a boolean, and reported as its decimal string under netDelegate.
     */
    private int useNetDelegate; // 是否使用代理去下载
    /**
     * When non-empty, BLJSONDownloadCallback drops manifest items whose key is not in this set.
     */
    private Set<String> supportLocales;
    private Map<String, Object> userInfo;

    /**
     * 返回状态码
     */
    public int getResultCode() {
        return resultCode;
    }

    /**
     * 错误信息
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * 获取资源文件返回的jsonData数据
     */
    public String getJsonData() {
        return jsonData;
    }

    /**
     * 资源下载耗时
     */
    public long getBlDataDownloadCost() {
        return blDataDownloadCost;
    }

    /**
     * 资源拆分耗时
     */
    public long getBlDataSplitCost() {
        return blDataSplitCost;
    }

    /**
     * 本地资源下载路径
     */
    public String getDataPath() {
        return dataPath;
    }

    /**
     * 是否使用绑定的代理
     */
    public int getUseNetDelegate() {
        return useNetDelegate;
    }

    public Set<String> getSupportLocales() {
        return supportLocales;
    }

    public Map<String, Object> getUserInfo() {
        return userInfo;
    }

    public BailingualCallbackParams setResultCode(int resultCode) {
        this.resultCode = resultCode;
        return this;
    }

    public BailingualCallbackParams setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    public BailingualCallbackParams setJsonData(String jsonData) {
        this.jsonData = jsonData;
        return this;
    }

    public BailingualCallbackParams setBlDataDownloadCost(long blDataDownloadCost) {
        this.blDataDownloadCost = blDataDownloadCost;
        return this;
    }

    public BailingualCallbackParams setBlDataSplitCost(long blDataSplitCost) {
        this.blDataSplitCost = blDataSplitCost;
        return this;
    }

    public BailingualCallbackParams setDataPath(String dataPath) {
        this.dataPath = dataPath;
        return this;
    }

    public BailingualCallbackParams setUseNetDelegate(int useNetDelegate) {
        this.useNetDelegate = useNetDelegate;
        return this;
    }

    public void setSupportLocales(Set<String> supportLocales) {
        this.supportLocales = supportLocales;
    }

    public BailingualCallbackParams setUserInfo(Map<String, Object> userInfo) {
        this.userInfo = userInfo;
        return this;
    }
}
