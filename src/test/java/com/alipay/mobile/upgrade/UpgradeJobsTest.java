/*
 * Runs the upgrade service's version check and a download against an ElAgentGateway started from
 * the stubs JSON, whose URL reaches the service through the system property mpaas.mobilegw.url.
 * setAppVersion changes the installed version name in Robolectric's package info before each
 * check. check attaches a fresh Outcome, starts checkNewVersion and polls with await until a first
 * result kind is recorded. await idles the main looper while polling, so results posted to the
 * main thread are delivered. The download test reuses a checked response with its URL redirected.
 */
package com.alipay.mobile.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadCallback;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadRequest;
import com.alipay.mobile.android.security.upgrade.service.UpdatePackageManager;
import com.alipay.mobile.android.security.upgrade.util.SharePreferenceUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.upgrade.service.mpaas.MPaaSCheckVersionService;
import com.alipay.mobile.upgrade.service.mpaas.impl.MPaaSCheckVersionServiceImpl;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import gateway.ElAgentGateway;

/**
 * The upgrade service's version check and a failed download, against the gateway stand-in's upgrade
 * catalog (one package, 1.0.8). The download, MD5 check and install from the screens are in
 * AccountScreensTest.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeJobsTest {
    /**
     * Fresh for each test, started from stubs/gateway/gateway-data.json and closed in tearDown;
     * versionCheckReportsUnreachableServer closes it early.
     */
    private ElAgentGateway gateway;
    /**
     * The URL start(0) returned; downloadOfMissingFileFails also derives its download URL from it.
     */
    private String gatewayUrl;
    /**
     * A started activity, passed to checkNewVersion and handed back in the callbacks.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        gateway = new ElAgentGateway(new File("stubs/gateway/gateway-data.json"));
        gatewayUrl = gateway.start(0);
        LauncherApplicationAgent.getInstance().init(ApplicationProvider.getApplicationContext());
        // Published before any check runs; tearDown clears it so no later test keeps this test's
        // address.
        System.setProperty("mpaas.mobilegw.url", gatewayUrl);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        gateway.close();
        System.clearProperty("mpaas.mobilegw.url");
    }

    /**
     * Writes the version name straight into Robolectric's package info for the app; each test uses
     * it to set the installed version before a check.
     */
    private static void setAppVersion(String version) {
        shadowOf(ApplicationProvider.getApplicationContext().getPackageManager())
                .getInternalMutablePackageInfo(ApplicationProvider.getApplicationContext().getPackageName()).versionName = version;
    }

    /**
     * Polls the condition for up to 15 s, idling the main looper on each round so that work posted
     * there runs, and sleeping 20 ms between rounds; on timeout the AssertionError fails the test.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Records the outcome that checkNewVersion reports. */
    private static class Outcome implements MPaaSCheckVersionService.MPaaSCheckCallBack {
        /**
         * Only the first callback sets kind (compareAndSet from null), so later callbacks cannot
         * change the reported outcome.
         */
        final AtomicReference<String> kind = new AtomicReference<>();
        /**
         * Written before kind in set, so once await sees a kind, res already holds that callback's
         * response; a later callback may still overwrite it.
         */
        volatile ClientUpgradeRes res;

        private void set(String k, ClientUpgradeRes r) { res = r; kind.compareAndSet(null, k); }
        @Override public void isUpdating() { set("updating", null); }
        /**
         * startCheck records nothing, so await keeps waiting past it for a real outcome.
         */
        @Override public void startCheck() { }
        @Override public void dealDataInValid(Activity a, ClientUpgradeRes r) { set("invalid", r); }
        @Override public void dealHasNoNewVersion(Activity a, ClientUpgradeRes r) { set("none", r); }
        @Override public void alreadyDownloaded(Activity a, ClientUpgradeRes r, boolean force) { set("downloaded", r); }
        @Override public void onLimit(Activity a, ClientUpgradeRes r, String msg) { set("limit", r); }
        @Override public void showUpgradeDialog(Activity a, ClientUpgradeRes r, boolean force) { set("dialog", r); }
        @Override public void onException(Throwable t) { set("exception", null); }
    }

    private Outcome check() throws InterruptedException {
        return check(new MPaaSCheckVersionServiceImpl());
    }

    /**
     * A fresh Outcome per call keeps an earlier check's result out of this one, even when the same
     * service instance is reused.
     */
    private Outcome check(MPaaSCheckVersionServiceImpl service) throws InterruptedException {
        Outcome outcome = new Outcome();
        service.setMPaaSCheckCallBack(outcome);
        service.checkNewVersion(activity);
        await(() -> outcome.kind.get() != null);
        return outcome;
    }

    @Test
    public void versionCheckOffersNewerPackageAndNothingWhenCurrent() throws Exception {
        // The installed 1.0.0 is older than the catalog's 1.0.8, so the dialog is expected, with
        // resultStatus 204 and a download URL on the local gateway. At 1.0.8 the result is "none",
        // with status 201.
        setAppVersion("1.0.0");
        Outcome older = check();
        assertEquals("dialog", older.kind.get());
        assertEquals(Integer.valueOf(204), older.res.resultStatus);
        assertEquals("1.0.8", older.res.upgradeVersion);
        assertTrue(older.res.downloadURL.startsWith("http://127.0.0.1:"));

        setAppVersion("1.0.8");
        Outcome current = check();
        assertEquals("none", current.kind.get());
        assertEquals(Integer.valueOf(201), current.res.resultStatus);
    }

    @Test
    public void aSecondCheckAsksTheServerAgain() throws Exception {
        // Order matters here. The check at 1.0.8 first gives "none", and only then must the same
        // instance, now at 1.0.0, give the dialog, which shows the second call is answered afresh.
        MPaaSCheckVersionServiceImpl service = new MPaaSCheckVersionServiceImpl();
        setAppVersion("1.0.8");
        assertEquals("none", check(service).kind.get());

        // The same service checks again once the installed version is older than the published one.
        setAppVersion("1.0.0");
        Outcome again = check(service);
        assertEquals("dialog", again.kind.get());
        assertEquals("1.0.8", again.res.upgradeVersion);
    }

    @Test
    public void versionCheckReportsUnreachableServer() throws Exception {
        setAppVersion("1.0.0");
        // Closing the gateway before the check leaves no server at the configured URL, and
        // "exception" is the expected outcome.
        gateway.close();
        assertEquals("exception", check().kind.get());
    }

    /** Download events of one update call. */
    private static class Download implements UpgradeDownloadCallback {
        volatile String finishedPath;
        /**
         * -1 means no failure yet; await polls until onFailed replaces it.
         */
        volatile int failedCode = -1;

        @Override public void onLoadNotificationConfig(UpgradeDownloadRequest r) { }
        @Override public void onPrepare(UpgradeDownloadRequest r) { }
        @Override public void onProgress(UpgradeDownloadRequest r, int progress) { }
        @Override public void onFinish(UpgradeDownloadRequest r, String path) { finishedPath = path; }
        @Override public void onCancel(UpgradeDownloadRequest r) { }
        @Override public void onFailed(UpgradeDownloadRequest r, int code, String msg) { failedCode = code; }
    }

    @Test
    public void downloadOfMissingFileFails() throws Exception {
        setAppVersion("1.0.0");
        ClientUpgradeRes res = check().res;
        // The checked response is reused with only its URL changed, to a path on the gateway that
        // the test expects to fail.
        res.downloadURL = gatewayUrl.replace("/mgw.htm", "/upgrade/missing.apk");
        Download download = new Download();
        new MPaaSCheckVersionServiceImpl().update(res, download);
        await(() -> download.failedCode != -1);
        // After the failure there is no finish path and no file at the apk path for version 1.0.8,
        // and shared preferences hold a failed-download count of 1.
        assertNull(download.finishedPath);
        assertFalse(new File(UpdatePackageManager.getInstance().getUpgradeApkFilePath("1.0.8")).exists());
        assertEquals(1, SharePreferenceUtil.getDownloadFailedCount());
    }
}
