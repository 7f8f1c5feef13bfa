/*
 * Checks that a page fetch which fails is fetched again from the app's retry host. A local JDK
 * HttpServer answers every path with "page <path>": status 200 only under /mirror/ and 404
 * everywhere else. So a direct fetch always fails, and only a URL rewritten onto the mirror
 * succeeds. retryUrlOfApp installs an H5AppProvider that gives app "2021" the retry URL. The
 * listener appends each open or exception to events, in call order, for the asserts.
 */
package com.alipay.mobile.nebulacore.web;

import static org.junit.Assert.assertEquals;

import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class H5FallbackRetryInputStreamTest {
    private HttpServer server;
    private String base;
    /**
     * Kept across the cases of one test, so retryRulesAndFailures clears it before each new case.
     */
    private final List<String> events = new ArrayList<>();
    private final H5InputListener listener = new H5InputListener() {
        public void onInputOpen(H5InputStream inputStream) { events.add("open " + inputStream.getStatusCode()); }
        public void onInputException() { events.add("exception"); }
    };

    @Before
    public void serve() throws Exception {
        // Port 0 lets the OS pick a free port; base is built at 47 from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = ("page " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            boolean mirror = exchange.getRequestURI().getPath().startsWith("/mirror/");
            // Every path outside /mirror/ gets 404, which is what makes the first fetch of each
            // stream fail.
            exchange.sendResponseHeaders(mirror ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
        // Puts back a provider that returns null for every app, so a retry URL set by one test
        // cannot reach the next.
        H5Utils.setProvider(H5AppProvider.class.getName(), (H5AppProvider) appId -> null);
    }

    private static String readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[256];
        // Stops when read returns 0 or -1, so a stream with no content yields "", which the ftp
        // case relies on.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toString("UTF-8");
    }

    private void retryUrlOfApp(String retryUrl) {
        H5Utils.setProvider(H5AppProvider.class.getName(), (H5AppProvider) appId -> {
            AppInfo info = new AppInfo();
            // Any other app id, such as "other" below, gets a null retry URL and so has no host to
            // retry on.
            info.downloadRetryUrl = "2021".equals(appId) ? retryUrl : null;
            return info;
        });
    }

    @Test
    public void failedFallbackIsFetchedAgainFromTheAppsRetryHost() throws Exception {
        // JSON array form: base/app/index.html retried against base/mirror/ becomes
        // /mirror/app/index.html, the original path appended to the retry base.
        retryUrlOfApp("[\"" + base + "/mirror/\"]");
        H5FallbackRetryInputStream stream = new H5FallbackRetryInputStream(base + "/app/index.html", "2021", listener);
        assertEquals("page /mirror/app/index.html", readAll(stream));
        // Only the successful retry reaches the listener; the first 404 produces no event.
        assertEquals("[open 200]", events.toString());
    }

    @Test
    public void retryRulesAndFailures() throws Exception {
        // a plain base URL (not JSON) is used as it is
        retryUrlOfApp(base + "/mirror");
        // Without a trailing slash, base/mirror plus /a.js still gives /mirror/a.js.
        assertEquals("page /mirror/a.js", readAll(new H5FallbackRetryInputStream(base + "/a.js", "2021", listener)));

        // a retry host that is not http is not tried: the listener hears the failure, the stream is empty
        events.clear();
        retryUrlOfApp("[\"ftp://127.0.0.1/\"]");
        assertEquals("", readAll(new H5FallbackRetryInputStream(base + "/b.js", "2021", listener)));
        assertEquals("[exception]", events.toString());

        // an app without a retry URL, and a retry that fails too, give one failure each
        events.clear();
        // Nothing is read here, so the failure is reported by the constructor alone.
        new H5FallbackRetryInputStream(base + "/c.js", "other", listener);
        retryUrlOfApp("[\"" + base + "/gone/\"]");
        new H5FallbackRetryInputStream(base + "/d.js", "2021", listener);
        assertEquals("[exception, exception]", events.toString());
    }
}
