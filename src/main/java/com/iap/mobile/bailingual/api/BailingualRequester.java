/*
 * Request descriptor passed to the host downloader: URL, target file path, timeout and the
 * callback to invoke when the download ends.
 */
package com.iap.mobile.bailingual.api;

import com.iap.mobile.bailingual.BailingualClient;

/**
 * 下载请求的参数
 */
public class BailingualRequester {
    /**
     * Fields are public and filled directly, as ManifestDownloadCallback does; the getters serve
     * the downloader implementation.
     */
    public BailingualClient client;
    public String downloadUrl;
    public String downloadPath;
    public long timeoutInterval;
    public BailingualCompleteCallback bailingualCompleteCallback;


    public BailingualCompleteCallback getBailingualCompleteCallback() {
        return bailingualCompleteCallback;
    }

    public BailingualClient getClient() {
        return client;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getTimeoutInterval() {
        return timeoutInterval;
    }

}
