package com.alipay.android.phone.mobilecommon.dynamicrelease;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.quinoxless.QuinoxlessPrivacyUtil;
import com.alipay.mobile.quinox.api.QuinoxAgent;
import com.alipay.mobile.quinox.bundle.IBundle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import gateway.ElAgentGateway;

/**
 * The dynamic-release job as the program runs it in its tools process (where release requests are
 * handled): once the framework is initialised, its start check asks the gateway for releases, fetches
 * the released bundle, checks its MD5, installs it and records the new bundle release.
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
     * The host starts the app as its main process; this makes it the tools process (the same app
     * under the tools name): the process info the logging stand-in took at the start is taken anew.
     */
    static void asToolsProcess(Application app) throws Exception {
        ShadowApplication.setProcessName(app.getPackageName() + ":tools");
        Field cached = LoggerFactory.class.getDeclaredField("processInfo");
        cached.setAccessible(true);
        cached.set(null, null);
        assertTrue(LoggerFactory.getProcessInfo().isToolsProcess());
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
        asToolsProcess(app);
        byte[] bundle = "bundle classes".getBytes(StandardCharsets.UTF_8);
        gateway = releaseGateway(BUNDLE_RELEASE, Map.of("extra-1.0.1.jar", bundle));

        QuinoxlessPrivacyUtil.sendPrivacyAgreedBroadcast(app);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 400 && !"2".equals(LoggerFactory.getLogContext().getBundleVersion()); i++) Thread.sleep(50);

        assertEquals("2", LoggerFactory.getLogContext().getBundleVersion());
        IBundle installed = QuinoxAgent.getInstance().findBundleByName("com-melvonex-extra");
        assertNotNull(installed);
        assertEquals("1.0.1", installed.getVersion());
        assertArrayEquals(bundle, Files.readAllBytes(new File(installed.getLocation()).toPath()));
        assertTrue(ValraTecApi.getInstance(app).isBundleReady("com-melvonex-extra"));
    }
}
