// Stand-in for the mPaaS framework's download service (not served): downloads a request's URL into
// its path on a background thread and reports through its callback.
package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.common.transport.download.DownloadRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches each request's URL on a shared cached thread pool and writes the body to the request's
 * path; any status other than 200 goes to onFailed with that code, and an exception goes to
 * onFailed with -1.
 */
public class DownloadService {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public void addDownload(DownloadRequest request) {
        POOL.execute(() -> {
            TransportCallback cb = request.getTransportCallback();
            if (cb != null) cb.onPreExecute(request);
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                int code = conn.getResponseCode();
                if (code != 200) {
                    if (cb != null) cb.onFailed(request, code, conn.getResponseMessage());
                    return;
                }
                File target = new File(request.getPath());
                target.getParentFile().mkdirs();
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
                if (cb != null) cb.onPostExecute(request, new Response(code));
            } catch (Exception e) {
                if (cb != null) cb.onFailed(request, -1, e.toString());
            } finally {
                if (conn != null) conn.disconnect();
            }
        });
    }
}
