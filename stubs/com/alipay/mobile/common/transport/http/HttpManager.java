// Stand-in for the mPaaS transport SDK (not served): runs a request as an HTTP GET on a background
// thread; the response carries the status code.
package com.alipay.mobile.common.transport.http;

import android.content.Context;

import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class HttpManager {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public HttpManager(Context context) {
    }

    public Future<Response> execute(Request request) {
        return POOL.submit(() -> {
            HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            try {
                return new Response(conn.getResponseCode());
            } finally {
                conn.disconnect();
            }
        });
    }
}
