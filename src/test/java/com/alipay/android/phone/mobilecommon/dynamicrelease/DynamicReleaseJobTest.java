package com.alipay.android.phone.mobilecommon.dynamicrelease;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseRequester;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.RequesterConnection;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.ValraTecRequestService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.api.QuinoxAgent;
import com.alipay.mobile.quinox.bundle.IBundle;
import com.melvonex.whilelife.AppResources;
import com.melvonex.whilelife.activity.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import gateway.ElAgentGateway;

/**
 * The dynamic-release job from the program's start: once the user agrees on the splash the framework
 * finishes its init, its start check (in the main process) asks the gateway for releases and hands the
 * answer to the requester of the tools-process service, which fetches the released bundle, checks its
 * MD5, installs it and records the new bundle release.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicReleaseJobTest {
    private ElAgentGateway gateway;

    /** A gateway with the given release catalog and released files. */
    static ElAgentGateway releaseGateway(String release, Map<String, byte[]> files) throws Exception {
        File dir = Files.createTempDirectory("release").toFile();
        for (Map.Entry<String, byte[]> f : files.entrySet()) Files.write(new File(dir, f.getKey()).toPath(), f.getValue());
        File data = new File(dir, "data.json");
        Files.write(data.toPath(), ("{\"dynamicRelease\": " + release + "}").getBytes(StandardCharsets.UTF_8));
        ElAgentGateway gateway = new ElAgentGateway(data);
        System.setProperty("mpaas.mobilegw.url", gateway.start(0));
        return gateway;
    }

    /**
     * As the system does for a bind: the host creates the service the manifest declares for the
     * requester (in the tools process; here in the test's process) and hands its binder to binders.
     */
    static void hostRequesterService(Application app) {
        Intent intent = new Intent(app, ValraTecRequestService.class);
        ServiceInfo declared = app.getPackageManager().resolveService(intent, 0).serviceInfo;
        assertEquals(app.getPackageName() + ":tools", declared.processName);
        ValraTecRequestService service = Robolectric.buildService(ValraTecRequestService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
    }

    /** Runs the main looper (bound services connect there) while the program's threads work, until done holds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    static final String BUNDLE_RELEASE = "{\"BUNDLE\": {\"version\": \"2\", \"items\": [{\"resId\": \"com-melvonex-extra\", \"resVersion\": \"1.0.1\", \"file\": \"extra-1.0.1.jar\"}]}}";

    @After
    public void tearDown() {
        if (gateway != null) gateway.close();
        System.clearProperty("mpaas.mobilegw.url");
    }

    @Test
    public void startCheckInstallsTheReleasedBundle() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        hostRequesterService(app);
        byte[] bundle = "bundle classes".getBytes(StandardCharsets.UTF_8);
        gateway = releaseGateway(BUNDLE_RELEASE, Map.of("extra-1.0.1.jar", bundle));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        DialogFragment[] consent = new DialogFragment[1];
        waitFor(() -> (consent[0] = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("PrivacyPolicyDialog")) != null
                && consent[0].getDialog() != null && consent[0].getDialog().isShowing());
        consent[0].requireDialog().findViewById(AppResources.id.btn_agree).performClick();
        waitFor(() -> "2".equals(LoggerFactory.getLogContext().getBundleVersion()));

        assertFalse(LoggerFactory.getProcessInfo().isToolsProcess());
        assertEquals("2", LoggerFactory.getLogContext().getBundleVersion());
        IBundle installed = QuinoxAgent.getInstance().findBundleByName("com-melvonex-extra");
        assertNotNull(installed);
        assertEquals("1.0.1", installed.getVersion());
        assertArrayEquals(bundle, Files.readAllBytes(new File(installed.getLocation()).toPath()));
        assertTrue(ValraTecApi.getInstance(app).isBundleReady("com-melvonex-extra"));
    }

    /** From the main process, the tools-process service's binder is a proxy that only passes calls on. */
    @Test
    public void theRequesterIsReachedThroughABinderFromAnotherProcess() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        Intent intent = new Intent(app, ValraTecRequestService.class);
        IBinder local = Robolectric.buildService(ValraTecRequestService.class, intent).create().get().onBind(intent);
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return local.transact(code, data, reply, flags);
            }
        };
        RequesterConnection connection = RequesterConnection.getInstance(app);
        connection.onServiceConnected(intent.getComponent(), remote);
        IDynamicReleaseRequester requester = connection.bindRequester(0, false);
        assertNotNull(requester);
        requester.handleAction("none", new Bundle());
        connection.unbind();
    }
}
