/*
 * Checks that a downloaded core archive is written into the app's plugins_lib directory and
 * remembered for its version. A local server serves four bytes at /core.zip. A first request whose
 * classifier contains ".." is sent without a callback. A second request is awaited through a latch
 * counted down in onPostExecute, and only then are the file and the version checks read.
 */
package com.alipay.mobile.nebulauc.dynamic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallbackAdapter;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DynamicUcHelperTest {

    /** LoggerFactory keeps the first test's application; this test's one must be read and written. */
    private static void logContextOfThisTest() throws Exception {
        for (String name : new String[]{"context", "logContext"}) {
            Field field = LoggerFactory.class.getDeclaredField(name);
            field.setAccessible(true);
            // The names must match LoggerFactory's declared fields exactly, or getDeclaredField
            // throws NoSuchFieldException and the test errors before it starts.
            field.set(null, null);
        }
        LoggerFactory.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void downloadedCoreIsRememberedForItsVersion() throws Exception {
        logContextOfThisTest();
        final byte[] core = {1, 2, 3, 4};
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/core.zip", exchange -> {
            exchange.sendResponseHeaders(200, core.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(core);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/core.zip";
            // Before any download, version 2.0 cannot be initialised; the same check at 179 must
            // turn true.
            assertFalse(DynamicUcHelper.canInit("2.0"));

            Bundle outside = new Bundle();
            outside.putString("coreVersion", "2.0");
            outside.putString("classifier", "../escape.zip");
            outside.putString("url", url);
            // No callback here; the file check at 178 is what shows this request wrote nothing
            // beside the directory.
            DynamicUcHelper.downloadUcCore(outside, null);

            Bundle param = new Bundle();
            param.putString("coreVersion", "2.0");
            param.putString("classifier", "core.zip");
            param.putString("url", url);
            final CountDownLatch done = new CountDownLatch(1);
            DynamicUcHelper.downloadUcCore(param, new TransportCallbackAdapter() {
                @Override
                public void onPostExecute(Request request, Response response) {
                    done.countDown();
                }
            });
            // With the 10-second limit, await returns false and the assert fails instead of
            // hanging if the callback never runs.
            assertTrue(done.await(10, TimeUnit.SECONDS));

            // Context.getDir names the folder with an "app_" prefix. Its parent is where
            // "../escape.zip" would resolve relative to it.
            File dir = RuntimeEnvironment.getApplication().getDir("plugins_lib", 0);
            assertArrayEquals(core, Files.readAllBytes(new File(dir, "core.zip").toPath()));
            assertFalse(new File(dir.getParentFile(), "escape.zip").exists());
            assertTrue(DynamicUcHelper.canInit("2.0"));
            // Only 2.0 was downloaded, so an unrelated version is not reported as present.
            assertFalse(DynamicUcHelper.hasDownloadUcCore("1.0"));
        } finally {
            server.stop(0);
        }
    }
}
