// Stand-in for the mPaaS framework's HTTP transport service: posts an HttpUrlRequest with
// HttpURLConnection and gives an HttpUrlResponse (any status; a failure to connect fails the Future).
package com.alipay.mobile.framework.service.common.impl;

import android.content.Context;

import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.Transport;
import com.alipay.mobile.common.transport.http.HttpUrlHeader;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;
import com.alipay.mobile.common.transport.http.HttpUrlResponse;

import org.apache.http.Header;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class MpaasHttpTransportSevice implements Transport {
    private static final MpaasHttpTransportSevice INSTANCE = new MpaasHttpTransportSevice();

    public static MpaasHttpTransportSevice getInstance(Context context) { return INSTANCE; }

    @Override
    public Future<Response> execute(Request request) {
        // This stub runs the request on the calling thread before returning, so the Future is
        // already done, unlike the framework's transport service, which runs requests on its own
        // worker threads.
        FutureTask<Response> task = new FutureTask<>(() -> post((HttpUrlRequest) request));
        task.run();
        return task;
    }

    private static Response post(HttpUrlRequest request) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            for (Header h : request.getHeaders()) conn.setRequestProperty(h.getName(), h.getValue());
            try (OutputStream out = conn.getOutputStream()) {
                out.write(request.getReqData());
            }
            int status = conn.getResponseCode();
            HttpUrlHeader header = new HttpUrlHeader();
            for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                if (e.getKey() != null && !e.getValue().isEmpty()) header.setHead(e.getKey(), e.getValue().get(0));
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream()) {
                if (in != null) in.transferTo(buf);
            }
            return new HttpUrlResponse(header, status, buf.toByteArray());
        } finally {
            conn.disconnect();
        }
    }
}
