// Stand-in for the mPaaS transport SDK (not served): downloads a DownloadRequest's URL into its
// path over HttpURLConnection on a background thread and reports each stage to its callback.
package com.alipay.mobile.common.transport.download;

import android.content.Context;

import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DownloadManager {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public DownloadManager(Context context) {
    }

    public Future<?> addDownload(final DownloadRequest request) {
        return EXECUTOR.submit(() -> {
            TransportCallback callback = request.getTransportCallback();
            if (callback != null) {
                callback.onPreExecute(request);
            }
            if (request.isCanceled()) {
                if (callback != null) {
                    callback.onCancelled(request);
                }
                return;
            }
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                int code = conn.getResponseCode();
                if (code / 100 != 2) {
                    conn.disconnect();
                    throw new java.io.IOException("HTTP " + code);
                }
                File file = new File(request.getPath());
                File dir = file.getParentFile();
                if (dir != null) {
                    dir.mkdirs();
                }
                long total = conn.getContentLengthLong();
                long done = 0;
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        done += n;
                        if (callback != null && total > 0) {
                            callback.onProgressUpdate(request, (double) done / total);
                        }
                    }
                } finally {
                    conn.disconnect();
                }
                if (callback != null) {
                    callback.onPostExecute(request, new Response(code));
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onFailed(request, -1, String.valueOf(e.getMessage()));
                }
            }
        });
    }
}
