/*
 * Fetches an upgrade APK over HTTP on a fresh thread for each call and reports every step by
 * posting to the main looper. addDownload resolves the target in the upgrade folder, posts
 * prepare, then runs the static download. download streams into a .tmp file and renames it over
 * the target; afterwards addDownload posts finish with the absolute path. An HttpStatusException
 * maps to ERROR_HTTP and any other IOException to ERROR_NETWORK. A progress event is posted only
 * when the whole percent changes.
 */
package com.alipay.mobile.android.security.upgrade.download.normal;

import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.android.security.upgrade.service.UpdatePackageManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an upgrade APK over HTTP into the upgrade download folder, on its own thread, and
 * reports prepare, progress (0-100), finish with the saved path, or failure on the main thread
 * (the callers show and update dialogs in them).
 */
public class UpgradeExternalDownloadManager {
    private static final String TAG = "UpgradeDownload";
    /**
     * Codes passed to onFailed by addDownload: ERROR_HTTP for a non-200 answer, ERROR_NETWORK for
     * any other IOException, cancellation included.
     */
    public static final int ERROR_NETWORK = 1;
    public static final int ERROR_HTTP = 2;
    public static final int ERROR_CANCELED = 3;

    /** Receives the progress of a transfer, 0.0 to 1.0. */
    public interface ProgressListener {
        void onProgress(double progress);
    }

    public void addDownload(final UpgradeDownloadRequest request, final UpgradeDownloadCallback callback) {
        final File target = new File(UpdatePackageManager.getInstance().getDownloadDir(), request.getFileName());
        // Callbacks run on the main thread even though the transfer runs on the worker thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                main.post(() -> callback.onPrepare(request));
                // A one-element array lets the anonymous listener update the last posted percent.
                // Only the worker thread reads or writes it.
                final int[] last = {-1};
                try {
                    download(new Request(request.getDownloadUrl()), target, new ProgressListener() {
                        @Override
                        public void onProgress(double progress) {
                            // Truncates the fraction: 0.4567 gives 45. Because only a change of
                            // whole percent is posted, 0 to 100 makes at most 101 posts, and the
                            // final 1.0 posts nothing if 100 was already sent.
                            int percent = (int) (progress * 100);
                            if (percent != last[0]) {
                                last[0] = percent;
                                main.post(() -> callback.onProgress(request, percent));
                            }
                        }
                    });
                    // Reached only when download returned normally, so the file is already at its
                    // final path.
                    main.post(() -> callback.onFinish(request, target.getAbsolutePath()));
                } catch (HttpStatusException e) {
                    // This case must come before the IOException one, since HttpStatusException is
                    // an IOException and would otherwise be reported as a network error.
                    LoggerFactory.getTraceLogger().error(TAG, "download failed", e);
                    main.post(() -> callback.onFailed(request, ERROR_HTTP, e.getMessage()));
                } catch (IOException e) {
                    LoggerFactory.getTraceLogger().error(TAG, "download failed", e);
                    main.post(() -> callback.onFailed(request, ERROR_NETWORK, e.getMessage()));
                }
            }
        }, "upgrade-download").start();
    }

    /** An answer other than 200. */
    public static class HttpStatusException extends IOException {
        /**
         * The HTTP status that was received, for code that catches this type.
         */
        public final int status;

        public HttpStatusException(int status) {
            super("HTTP " + status);
            this.status = status;
        }
    }

    /**
     * Fetches the request's URL into target (through a ".tmp" file, renamed at the end). Throws
     * when the request is cancelled, the answer isn't 200 or the transfer breaks.
     */
    public static void download(Request request, File target, ProgressListener listener) throws IOException {
        // Creates missing folders. The result of mkdirs is ignored; a folder that could not be
        // made shows up later as a failure to open the .tmp file.
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        File tmp = new File(target.getPath() + ".tmp");
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        // Allows 15 s to connect and 30 s between reads. A timeout throws an IOException, which
        // addDownload reports as a network error.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        try {
            int status = conn.getResponseCode();
            if (status != 200) {
                throw new HttpStatusException(status);
            }
            // The length is -1 when the server sends none. In that case no progress is reported
            // until the final 1.0 after the rename.
            long total = conn.getContentLengthLong();
            long done = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[16384];
                int n;
                while ((n = in.read(buf)) > 0) {
                    // Cancellation is checked only after a chunk arrives, so a stalled read lasts
                    // until the read timeout. The partial .tmp is removed in finally.
                    if (request.isCanceled()) {
                        throw new IOException("canceled");
                    }
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        // For example, 8,192,000 bytes done of 16,384,000 reports 0.5.
                        listener.onProgress((double) done / total);
                    }
                }
            }
            // The old target is removed first, because what renameTo does when the destination
            // exists depends on the platform.
            if (target.exists()) {
                target.delete();
            }
            if (!tmp.renameTo(target)) {
                throw new IOException("cannot move " + tmp + " to " + target);
            }
            // The final 1.0 is reported only after the file is in place.
            listener.onProgress(1.0);
        } finally {
            // After a successful rename the .tmp no longer exists and this delete does nothing. On
            // any failure it removes the partial file.
            tmp.delete();
            conn.disconnect();
        }
    }
}
