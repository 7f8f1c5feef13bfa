package com.alipay.android.phone.mobilecommon.dynamicrelease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.api.QuinoxAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.download.DownloadCallbackDelegate;
import gateway.ElAgentGateway;

/**
 * The rules a bundle request through ValraTecApi.requireBundle rests on: a file that is not the
 * published one is refused, a limited answer fails the request at once, and a rollback removes the
 * installed bundle (only a bundle that is installed in that version may be rolled back).
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicReleaseFaultsTest {
    private static final String NAME = "com-melvonex-extra";
    private ElAgentGateway gateway;

    private static class Recorder extends DownloadCallbackDelegate {
        final CountDownLatch failed = new CountDownLatch(1);
        final AtomicInteger downloads = new AtomicInteger();

        @Override
        public void onPreExecute() {
            downloads.incrementAndGet();
        }

        @Override
        public void onFailed(int responseCode, String reason) {
            failed.countDown();
        }
    }

    private void serve(String release) throws Exception {
        if (gateway != null) gateway.close();
        gateway = DynamicReleaseJobTest.releaseGateway(release, "bundle classes".getBytes(StandardCharsets.UTF_8));
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) Thread.sleep(50);
    }

    @After
    public void tearDown() {
        if (gateway != null) gateway.close();
        System.clearProperty("mpaas.mobilegw.url");
    }

    @Test
    public void corruptAndLimitedReleasesInstallNothingAndRollbackRemovesTheBundle() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        DynamicReleaseJobTest.asToolsProcess(app);
        ValraTecApi api = ValraTecApi.getInstance(app);

        // The file's MD5 is not the published one: refused, not installed, not kept.
        serve("{\"BUNDLE\": {\"version\": \"2\", \"items\": [{\"resId\": \"" + NAME + "\", \"resVersion\": \"1.0.1\", "
                + "\"file\": \"extra-1.0.1.jar\", \"md5\": \"0123456789abcdef0123456789abcdef\"}]}}");
        Recorder corrupt = new Recorder();
        api.requireBundle(NAME, corrupt);
        assertTrue(corrupt.failed.await(10, TimeUnit.SECONDS));
        assertEquals(1, corrupt.downloads.get());
        assertNull(QuinoxAgent.getInstance().findBundleByName(NAME));
        assertFalse(new File(app.getFilesDir(), "bundle/2/" + NAME + "-1.0.1").exists());

        // The server limits requests: the user's request fails at once and nothing is fetched.
        serve("{\"limit\": {\"waittime\": 600000, \"randomtime\": 1}, \"BUNDLE\": {\"version\": \"2\", \"items\": [{\"resId\": \""
                + NAME + "\", \"resVersion\": \"1.0.1\", \"file\": \"extra-1.0.1.jar\"}]}}");
        Recorder limited = new Recorder();
        api.requireBundle(NAME, limited);
        assertTrue(limited.failed.await(10, TimeUnit.SECONDS));
        assertEquals(0, limited.downloads.get());

        // A rollback of a version that is not installed is refused (and that release is not asked for
        // again); a rollback of the installed one removes it.
        serve(DynamicReleaseJobTest.BUNDLE_RELEASE);
        api.requireBundle(NAME, new Recorder());
        waitFor(() -> QuinoxAgent.getInstance().findBundleByName(NAME) != null && "2".equals(LoggerFactory.getLogContext().getBundleVersion()));
        assertNotNull(QuinoxAgent.getInstance().findBundleByName(NAME));
        serve("{\"BUNDLE\": {\"version\": \"3\", \"rollback\": true, \"items\": [{\"resId\": \"" + NAME + "\", \"resVersion\": \"1.0.0\"}]}}");
        Recorder wrongVersion = new Recorder();
        api.requireBundle(NAME, wrongVersion);
        assertTrue(wrongVersion.failed.await(10, TimeUnit.SECONDS));
        assertNotNull(QuinoxAgent.getInstance().findBundleByName(NAME));
        assertEquals("3", LoggerFactory.getLogContext().getBundleVersion());
        serve("{\"BUNDLE\": {\"version\": \"4\", \"rollback\": true, \"items\": [{\"resId\": \"" + NAME + "\", \"resVersion\": \"1.0.1\"}]}}");
        api.requireBundle(NAME, new Recorder());
        waitFor(() -> QuinoxAgent.getInstance().findBundleByName(NAME) == null);
        assertEquals("4", LoggerFactory.getLogContext().getBundleVersion());
        assertNull(QuinoxAgent.getInstance().findBundleByName(NAME));
        assertFalse(api.isBundleReady(NAME));
    }
}
