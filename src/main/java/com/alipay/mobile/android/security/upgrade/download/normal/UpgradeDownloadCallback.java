/*
 * Each event carries the request it concerns, so one callback can serve several downloads.
 * UpgradeExternalDownloadManager posts the events it sends on the main thread.
 */
package com.alipay.mobile.android.security.upgrade.download.normal;

/** Events of one APK download. */
public interface UpgradeDownloadCallback {
    void onLoadNotificationConfig(UpgradeDownloadRequest request);

    void onPrepare(UpgradeDownloadRequest request);

    /**
     * progress is a whole percent from 0 to 100, cut down from the manager's 0.0 to 1.0 fraction.
     */
    void onProgress(UpgradeDownloadRequest request, int progress);

    void onFinish(UpgradeDownloadRequest request, String savePath);

    void onCancel(UpgradeDownloadRequest request);

    void onFailed(UpgradeDownloadRequest request, int errorCode, String errMsg);
}
