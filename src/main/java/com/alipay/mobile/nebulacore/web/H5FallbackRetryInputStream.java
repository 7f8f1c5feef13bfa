/*
 * Builds an input stream for a fallback URL and opens it at once in the constructor rather than
 * through createInputStream. The constructor first derives a retry URL from the app's configured
 * download retry address. It then opens the fallback URL either through a registered network
 * provider or through a plain HttpURLConnection. If opening fails, the same method runs once more
 * with the retry URL and retrying disabled, so at most two attempts are made. The listener hears
 * onInputOpen after a successful attempt and onInputException only when no retry remains.
 */
package com.alipay.mobile.nebulacore.web;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.monitor.traffic.AOPHelper;
import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.provider.H5FallbackStreamProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * H5字节流, fallback获取方式是否失败重试
 */
public class H5FallbackRetryInputStream extends H5InputStream {
    public static final String TAG = "H5InputStream";
    /**
     * Null when the app id or URL is empty, when no usable retry base exists, or when the URL has
     * no path; read by the failure branch of openFallbackStream.
     */
    private String retryUrl;

    public H5FallbackRetryInputStream(String url, String appId,
                                         H5InputListener listener) {
        super(url, listener);
        // Must be set before the stream is opened, because a failure inside openFallbackStream
        // reads retryUrl to decide whether to retry.
        retryUrl = getRetryUrl(appId, url);
        // 获取inputStream
        realStream = openFallbackStream(this.url, true);
    }

    private static String getRetryUrl(String appId, String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(appId)) {
            return null;
        }
        String retryUrl = null;
        H5AppProvider h5AppProvider = (H5AppProvider) H5Utils.getProvider(H5AppProvider.class.getName());
        if (h5AppProvider != null) {
            AppInfo appInfo = h5AppProvider.getAppInfo(appId);
            if (appInfo != null) {
                retryUrl = appInfo.downloadRetryUrl;
            }
        }
        H5Log.d(TAG, "download failed, retry download url:" + retryUrl + " " + appId);
        if (TextUtils.isEmpty(retryUrl)) {
            return null;
        }

        // The configured value may be a JSON array, of which only the first element is used, or a
        // plain string, which is used as is; an empty array yields no retry.
        String retryBaseUrl = retryUrl;
        try {
            JSONArray jsonArray = JSON.parseArray(retryUrl);
            if (jsonArray.size() > 0) {
                retryBaseUrl = jsonArray.getString(0);
            } else {
                retryBaseUrl = null;
            }
        } catch (Throwable e) {
            H5Log.d(TAG, "retry url not json");
        }

        String newDownloadUrl = null;
        H5Log.d(TAG, "download failed, retry download url:" + retryBaseUrl);
        if (TextUtils.isEmpty(retryBaseUrl)) {
            return null;
        }
        if (!retryBaseUrl.startsWith("http")) {
            return null;
        }
        // Only the path of the original URL is kept, so its host, query and fragment are replaced
        // or dropped. A trailing slash on the base is removed because the path already starts with
        // one: a base ending in 'cdn/' plus the path '/a/index.html' becomes 'cdn/a/index.html'
        // rather than 'cdn//a/index.html'.
        boolean urlEnd = retryBaseUrl.endsWith("/");
        Uri uri = Uri.parse(url);
        if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
            String path = uri.getPath();
            String baseUrl = urlEnd ? retryBaseUrl.substring(0, retryBaseUrl.length() - 1) : retryBaseUrl;
            newDownloadUrl = baseUrl + path;
            H5Log.d(TAG, "getRetryUrl: newDownloadUrl=" + newDownloadUrl + " " + path);
            return newDownloadUrl;
        }
        return null;
    }

    private InputStream openFallbackStream(String fallbackUrl, boolean needRetry) {
        InputStream input = null;
        try {
            H5FallbackStreamProvider provider = (H5FallbackStreamProvider) H5Utils.getProvider(H5FallbackStreamProvider.class.getName());
            // The provider branch needs both the inherited useNetSdk flag and a registered
            // provider. Otherwise the inherited connection and statusCode fields are filled from a
            // direct HTTP request.
            if (useNetSdk && provider != null) {
                H5Log.d(TAG, "useNetsdk get fallback content");
                input = new BufferedInputStream(provider.getFallbackInputStream(fallbackUrl));
            } else {
                H5Log.d(TAG, "useUrlConnection get fallback content");
                URL pageUrl = new URL(fallbackUrl);
                connection = (HttpURLConnection) (pageUrl).openConnection();
                statusCode = connection.getResponseCode();
                H5Log.d(TAG,  "statusCode " + statusCode);
                input = new BufferedInputStream(AOPHelper.getInputStream(connection));
            }
            if (listener != null) {
                listener.onInputOpen(this);
            }
        } catch (Exception e) {
            H5Log.e(TAG, fallbackUrl + " failed to init stream ", e);
            H5LogUtil.logNebulaTech(H5LogData.seedId("H5_FallbackException").param4().add("走fallback请求失败" + "," + fallbackUrl + " failed to init stream " + e, null));
            // A retry happens only on the first attempt, because the recursive call passes false.
            // The earlier connection is disconnected before the URL is reopened.
            if (needRetry && !TextUtils.isEmpty(retryUrl)) {
                if (connection != null) {
                    connection.disconnect();
                }
                H5Log.d(TAG, "retry new Url: " + retryUrl);
                return openFallbackStream(retryUrl, false);
            }
            if (listener != null) {
                listener.onInputException();
            }
        }
        return input;
    }

    /**
     * Returns null because the stream is already held in realStream; the method is final so
     * subclasses cannot supply another.
     */
    @Override
    protected final InputStream createInputStream() {
        // 不再走创建流方法，在构造方法中已经创建。
        return null;
    }
}
