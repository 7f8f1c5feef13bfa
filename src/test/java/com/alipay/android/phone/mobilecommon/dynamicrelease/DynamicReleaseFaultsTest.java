package com.alipay.android.phone.mobilecommon.dynamicrelease;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.ValraTecDispatcher;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.api.QuinoxAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.alipay.mobile.quinox.bundle.IBundle;

import io.sigpipe.jbsdiff.Diff;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import app.download.DownloadCallbackDelegate;
import gateway.ElAgentGateway;

/**
 * The rules a bundle request through ValraTecApi.requireBundle (from the main process, handed to the
 * tools side's requester) rests on: a file that is not the published one is refused, a limited answer
 * fails the request at once, an update released as a diff is patched onto the installed bundle, and a
 * rollback removes the installed bundle (only a bundle that is installed in that version may be rolled
 * back).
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

    private static final byte[] V1 = "bundle classes 1.0.1".getBytes(StandardCharsets.UTF_8);
    private static final byte[] V2 = "bundle classes 1.0.2, changed".getBytes(StandardCharsets.UTF_8);

    private void serve(String release) throws Exception {
        if (gateway != null) gateway.close();
        ByteArrayOutputStream patch = new ByteArrayOutputStream();
        Diff.diff(V1, V2, patch);
        gateway = DynamicReleaseJobTest.releaseGateway(release, Map.of("extra-1.0.1.jar", V1, "extra-1.0.2.patch", patch.toByteArray()));
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    /** Whether the request failed, waiting for it as the program runs (DynamicReleaseJobTest.waitFor). */
    private static boolean failed(Recorder recorder) throws InterruptedException {
        DynamicReleaseJobTest.waitFor(() -> recorder.failed.getCount() == 0);
        return recorder.failed.getCount() == 0;
    }

    @After
    public void tearDown() {
        if (gateway != null) gateway.close();
        System.clearProperty("mpaas.mobilegw.url");
    }

    @Test
    public void corruptAndLimitedReleasesInstallNothingDiffsPatchTheBundleAndRollbackRemovesIt() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        DynamicReleaseJobTest.hostRequesterService(app);
        ValraTecApi api = ValraTecApi.getInstance(app);

        // The file's MD5 is not the published one: refused, not installed, not kept.
        serve("{\"BUNDLE\": {\"version\": \"2\", \"items\": [{\"resId\": \"" + NAME + "\", \"resVersion\": \"1.0.1\", "
                + "\"file\": \"extra-1.0.1.jar\", \"md5\": \"0123456789abcdef0123456789abcdef\"}]}}");
        Recorder corrupt = new Recorder();
        api.requireBundle(NAME, corrupt);
        assertTrue(failed(corrupt));
        assertEquals(1, corrupt.downloads.get());
        assertNull(QuinoxAgent.getInstance().findBundleByName(NAME));
        assertFalse(new File(app.getFilesDir(), "bundle/2/" + NAME + "-1.0.1").exists());

        // The server limits requests: the user's request fails at once and nothing is fetched.
        serve("{\"limit\": {\"waittime\": 600000, \"randomtime\": 1}, \"BUNDLE\": {\"version\": \"2\", \"items\": [{\"resId\": \""
                + NAME + "\", \"resVersion\": \"1.0.1\", \"file\": \"extra-1.0.1.jar\"}]}}");
        Recorder limited = new Recorder();
        api.requireBundle(NAME, limited);
        assertTrue(failed(limited));
        assertEquals(0, limited.downloads.get());

        // An update whose full file the server lacks is made from its bsdiff patch and the installed bundle.
        serve(DynamicReleaseJobTest.BUNDLE_RELEASE);
        api.requireBundle(NAME, new Recorder());
        DynamicReleaseJobTest.waitFor(() -> QuinoxAgent.getInstance().findBundleByName(NAME) != null && "2".equals(LoggerFactory.getLogContext().getBundleVersion()));
        assertNotNull(QuinoxAgent.getInstance().findBundleByName(NAME));
        serve("{\"BUNDLE\": {\"version\": \"3\", \"items\": [{\"resId\": \"" + NAME + "\", \"resVersion\": \"1.0.2\", "
                + "\"file\": \"extra-1.0.2.jar\", \"md5\": \"" + md5(V2) + "\", \"diff\": \"extra-1.0.2.patch\"}]}}");
        api.requireBundle(NAME, new Recorder());
        DynamicReleaseJobTest.waitFor(() -> "3".equals(LoggerFactory.getLogContext().getBundleVersion()));
        IBundle patched = QuinoxAgent.getInstance().findBundleByName(NAME);
        assertEquals("1.0.2", patched.getVersion());
        assertArrayEquals(V2, Files.readAllBytes(new File(patched.getLocation()).toPath()));

        // A rollback of a version that is not installed is refused (and that release is not asked for
        // again); a rollback of the installed one removes it.
        serve("{\"BUNDLE\": {\"version\": \"4\", \"rollback\": true, \"items\": [{\"resId\": \"" + NAME + "\", \"resVersion\": \"1.0.1\"}]}}");
        Recorder wrongVersion = new Recorder();
        api.requireBundle(NAME, wrongVersion);
        assertTrue(failed(wrongVersion));
        assertNotNull(QuinoxAgent.getInstance().findBundleByName(NAME));
        assertEquals("4", LoggerFactory.getLogContext().getBundleVersion());
        serve("{\"BUNDLE\": {\"version\": \"5\", \"rollback\": true, \"items\": [{\"resId\": \"" + NAME + "\", \"resVersion\": \"1.0.2\"}]}}");
        api.requireBundle(NAME, new Recorder());
        DynamicReleaseJobTest.waitFor(() -> QuinoxAgent.getInstance().findBundleByName(NAME) == null && "5".equals(LoggerFactory.getLogContext().getBundleVersion()));
        assertEquals("5", LoggerFactory.getLogContext().getBundleVersion());
        assertNull(QuinoxAgent.getInstance().findBundleByName(NAME));
        assertFalse(api.isBundleReady(NAME));
    }

    @Test
    public void aBundleBarcodeInTheMainProcessInstallsTheBundle() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        DynamicReleaseJobTest.hostRequesterService(app);
        serve("{}");
        Bundle barcode = new Bundle();
        barcode.putString("bizType", "BUNDLE");
        barcode.putString("resId", NAME);
        barcode.putString("resVersion", "1.0.1");
        barcode.putString("md5", md5(V1));
        barcode.putString("url", System.getProperty("mpaas.mobilegw.url").replace("/mgw.htm", "/release/extra-1.0.1.jar"));

        assertFalse(LoggerFactory.getProcessInfo().isToolsProcess());
        ValraTecDispatcher.getInstance(app).handleBarcode(barcode);
        DynamicReleaseJobTest.waitFor(() -> QuinoxAgent.getInstance().findBundleByName(NAME) != null);
        assertNotNull(QuinoxAgent.getInstance().findBundleByName(NAME));
        assertEquals("1.0.1", QuinoxAgent.getInstance().findBundleByName(NAME).getVersion());
    }
}
