package com.alipay.android.phone.mobilecommon.dynamicrelease.callback;

import app.download.DownloadCallbackDelegate;

/** Hands the events of a bundle request on to the caller's DownloadCallbackDelegate. */
public class DownloadCallbackAdapter {
    private final DownloadCallbackDelegate delegate;

    public DownloadCallbackAdapter(DownloadCallbackDelegate delegate) {
        this.delegate = delegate;
    }

    public void onPreDownload() { delegate.onPreExecute(); }

    public void onProgress(double progress) { delegate.onProgressUpdate(progress); }

    public void onPostDownload() { delegate.onPostExecute(); }

    public void onFailed(int code, String msg) { delegate.onFailed(code, msg); }

    public void onCancelled() { delegate.onCancelled(); }

    /** The end of the request: the bundle is ready (true) or not. */
    public void notifyResult(boolean success) {
        if (success) {
            delegate.onFinish();
        } else {
            delegate.onFailed(-1, "bundle not ready");
        }
    }
}
