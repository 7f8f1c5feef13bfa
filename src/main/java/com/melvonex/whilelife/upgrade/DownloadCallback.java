/*
 * Adapts the upgrade SDK's download callback to a smaller UI interface. Each SDK event is logged
 * to the trace logger and forwarded to the matching method of the wrapped onDownLoadCallback. Only
 * the progress value is passed on; the download path and the error code and text are just logged,
 * and onLoadNotificationConfig does nothing.
 */
package com.melvonex.whilelife.upgrade;

import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadCallback;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadRequest;
import com.alipay.mobile.common.logging.api.LoggerFactory;

public class DownloadCallback implements UpgradeDownloadCallback {

    /**
     * Set once by the constructor and called by every forwarding method without a null check, so
     * it must be non-null.
     */
    private onDownLoadCallback callback = null;

    public DownloadCallback(onDownLoadCallback callback) {
        this.callback = callback;
    }

    /**
     * The UI side of a download: show, update, finish, cancel and fail each match one SDK event.
     */
    public interface onDownLoadCallback {

        void showDownloadProgressDialog();

        void updateDownloadProgressDialog(int progress);

        void finishDownloadProgressDialog();

        void cancelDownloadProgressDialog();

        void failDownloadProgressDialog();
    }

    @Override
    public void onLoadNotificationConfig(UpgradeDownloadRequest upgradeDownloadRequest) {

    }

    @Override
    public void onPrepare(UpgradeDownloadRequest request) {
        LoggerFactory.getTraceLogger().debug("DownloadCallback", "onPrepare");
        callback.showDownloadProgressDialog();
    }

    @Override
    public void onProgress(UpgradeDownloadRequest upgradeDownloadRequest, int progress) {
        LoggerFactory.getTraceLogger().debug("DownloadCallback", "onProgress: " + progress);
        callback.updateDownloadProgressDialog(progress);
    }

    @Override
    public void onFinish(UpgradeDownloadRequest request, String path) {
        LoggerFactory.getTraceLogger().debug("DownloadCallback", "onFinish: " + path);
        callback.finishDownloadProgressDialog();
    }

    @Override
    public void onCancel(UpgradeDownloadRequest upgradeDownloadRequest) {
        LoggerFactory.getTraceLogger().debug("DownloadCallback", "onCancel");
        callback.cancelDownloadProgressDialog();
    }

    @Override
    public void onFailed(UpgradeDownloadRequest upgradeDownloadRequest, int errorCode, String errorInfo) {
        // Failures are logged at error level, unlike the other events, and the UI receives no code
        // or message.
        LoggerFactory.getTraceLogger().error("DownloadCallback", "onFailed: " + errorCode + ", " + errorInfo);
        callback.failDownloadProgressDialog();
    }

}
