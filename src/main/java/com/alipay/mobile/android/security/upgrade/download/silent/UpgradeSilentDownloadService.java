/*
 * Runs each background APK download on its own thread and reports its progress and outcome through
 * an UpgradeSilentDownloadCallback. A transfer is identified by its URL and save path joined into
 * one key. The shared running map holds the Request for that key from start until the transfer
 * ends, so isDownloading and stopSilentDownload only see it during that span. stopSilentDownload
 * cancels the stored Request; after the download then throws, the worker thread checks the
 * request's canceled flag to tell a cancel from a failure.
 */
package com.alipay.mobile.android.security.upgrade.download.silent;

import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeExternalDownloadManager;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads an upgrade APK in the background without any dialog; one transfer per URL and path.
 */
public class UpgradeSilentDownloadService {
    /**
     * Keyed by key(url, path). It is a concurrent map because the worker thread removes entries
     * while other threads query or cancel.
     */
    private final Map<String, Request> running = new ConcurrentHashMap<>();

    /** Events of one silent download. */
    public interface UpgradeSilentDownloadCallback {
        void onStart(Request request, String savePath);

        void onProgress(Request request, double progress);

        void onComplete(Request request, Response response, String path);

        void onCancel(Request request, String savePath);

        void onFailed(Request request, int errCode, String errMsg, String savePath);
    }

    private static String key(String url, String path) {
        return url + "|" + path;
    }

    public boolean isDownloading(String url, String path) {
        return running.containsKey(key(url, path));
    }

    public void startSilentDownload(final String url, final String path, final UpgradeSilentDownloadCallback callback) {
        final Request request = new Request(url);
        // putIfAbsent turns a second start for the same pair into a no-op: the Request built above
        // is dropped and no callback fires.
        if (running.putIfAbsent(key(url, path), request) != null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onStart(request, path);
                try {
                    UpgradeExternalDownloadManager.download(request, new File(path), new UpgradeExternalDownloadManager.ProgressListener() {
                        @Override
                        public void onProgress(double progress) {
                            callback.onProgress(request, progress);
                        }
                    });
                    // The entry is removed before onComplete, so isDownloading already reports
                    // false inside the callback.
                    running.remove(key(url, path));
                    callback.onComplete(request, new Response(200), path);
                } catch (IOException e) {
                    running.remove(key(url, path));
                    // A cancel surfaces here as an IOException, and the canceled flag decides
                    // which callback runs.
                    if (request.isCanceled()) {
                        callback.onCancel(request, path);
                    } else {
                        // Uses the HTTP status from HttpStatusException; any other I/O error
                        // reports -1.
                        int code = e instanceof UpgradeExternalDownloadManager.HttpStatusException
                                ? ((UpgradeExternalDownloadManager.HttpStatusException) e).status : -1;
                        callback.onFailed(request, code, e.getMessage(), path);
                    }
                }
            }
        }, "upgrade-silent-download").start();
    }

    public void stopSilentDownload(String url, String path) {
        Request request = running.get(key(url, path));
        if (request != null) {
            request.cancel();
        }
    }
}
