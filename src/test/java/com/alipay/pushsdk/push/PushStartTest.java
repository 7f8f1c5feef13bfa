/*
 * Starts the push service the way the app does and checks its link. After the privacy-agreed
 * broadcast, the NotificationService start intent is picked from the recorded service starts. Its
 * service is then created with that intent against a LocalPushServer on the port from the manifest
 * meta-data, and the test waits for the server to hold a token for the package.
 * NotificationService.state is expected to be 1 after the start and 2 after destroy. The second
 * test checks only the order PushProxyFactory gives its creator classes.
 */
package com.alipay.pushsdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.alipay.mobile.framework.quinoxless.QuinoxlessPrivacyUtil;
import com.alipay.pushsdk.AliPushAppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import push.server.LocalPushServer;

@RunWith(RobolectricTestRunner.class)
public class PushStartTest {

    @Test
    public void pushServiceStartsWithTheAppAndRegistersAtTheConfiguredServer() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // The framework finishes its start once the user agrees; then the push service is started.
        QuinoxlessPrivacyUtil.sendPrivacyAgreedBroadcast(app);
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = null;
        // Drains every recorded start and keeps the last one aimed at NotificationService; starts
        // of other services are skipped.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (NotificationService.class.getName().equals(i.getComponent().getClassName())) start = i;
        }
        assertNotNull(start);
        AliPushAppInfo info = start.getParcelableExtra("appinfo_parcelable");
        // The start carries its AliPushAppInfo as a parcelable extra, with trigger event "0".
        assertEquals("0", info.getTriggerEvent());

        // The service links to the server of the manifest's meta-data (rome.push.gw:rome.push.port).
        int port = Integer.parseInt(com.alipay.pushsdk.util.PushUtil.getMetaData(app, "rome.push.port"));
        try (LocalPushServer server = new LocalPushServer(port)) {
            // startCommand(0, 1) passes flags 0 and start id 1.
            ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class, start).create().startCommand(0, 1);
            assertEquals(1, NotificationService.state);
            // Polls up to 100 times at 50 ms, about 5 s, for the server to record a token for the
            // package.
            for (int i = 0; i < 100 && server.tokenOf(app.getPackageName()) == null; i++) Thread.sleep(50);
            assertNotNull(server.tokenOf(app.getPackageName()));
            service.destroy();
            assertEquals(2, NotificationService.state);
        }
        // No vendor channel is in the app: the own channel's type stands.
        assertEquals(com.alipay.pushsdk.data.PushOsType.UNKNOWN, push.os.PushOsTypeResolver.resolveOsType(app));
    }

    @Test
    public void vendorChannelsAreTriedWithFcmLastAndHonorBeforeHms() {
        // With both arguments true, orderCreators returns class names; the test checks only the
        // last entry and the relative order of two others.
        java.util.List<String> order = java.util.Arrays.asList(app.push3.PushProxyFactory.orderCreators(true, true));
        assertEquals("com.mpaas.push.external.fcm.Creator", order.get(order.size() - 1));
        assertTrue(order.indexOf("com.mpaas.push.external.honor.Creator") < order.indexOf("com.mpaas.push.external.hms.Creator"));
    }
}
