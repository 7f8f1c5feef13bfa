/*
 * Feeds MESSAGE_RECEIVED intents straight into AppPushMsgService.onHandleIntent and checks what
 * Robolectric's NotificationManager records. A message is shown with title, text and an image
 * fetched from a local HTTP server. It is not shown when silent, and a revoke cancels it. Nothing
 * is shown without the POST_NOTIFICATIONS grant or for another app's action.
 */
package com.alipay.pushsdk.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.melvonex.whilelife.push.AppPushMsgService;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    private Application app;
    /**
     * Shadow of the system NotificationManager; its size counts the notifications currently
     * posted.
     */
    private ShadowNotificationManager notifications;
    private AppPushMsgService service;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // Built through Robolectric's controller, so onCreate has run before any receive.
        service = Robolectric.buildService(AppPushMsgService.class).create().get();
    }

    /**
     * Calls onHandleIntent on the test thread. The first test relies on the handling, image fetch
     * included, being done when this returns, since it stops the image server right after.
     */
    private void receive(String key, String data) {
        service.onHandleIntent(new Intent(app.getPackageName() + ".push.action.MESSAGE_RECEIVED")
                .putExtra("push_msgkey", key).putExtra("push_msgdata", data));
    }

    @Test
    public void pushedMessageIsShownOnItsChannelAndARevokeCancelsIt() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        byte[] png = pngBytes();
        // Port 0 lets the system pick a free port, which the URL below reads back from the
        // server's address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/img/pic.png", ex -> {
            ex.sendResponseHeaders(200, png.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(png);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/img/pic.png";
            receive("m1", "{\"title\":\"Hello\",\"content\":\"From push\",\"pushStyle\":2,\"imageUrl\":\"" + url + "\"}");
        } finally {
            server.stop(0);
        }
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("mpaas_default"));
        assertEquals(1, notifications.size());
        Notification n = notifications.getAllNotifications().get(0);
        assertEquals("mpaas_default", n.getChannelId());
        assertEquals("Hello", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("From push", n.extras.getString(Notification.EXTRA_TEXT));
        // pushStyle 2 gives an expanded view, and the image was stored as mps/image/pic.png under
        // the app's files directory.
        assertNotNull(n.bigContentView);
        assertTrue(new File(app.getFilesDir(), "mps/image/pic.png").length() > 0);
        // Silent messages are not shown; a revoke cancels the notification of the message it names.
        receive("m2", "{\"title\":\"Quiet\",\"silent\":true}");
        assertEquals(1, notifications.size());
        receive("m3", "{\"extensions\":\"{\\\"revoke\\\":1,\\\"msg_key\\\":\\\"m1\\\"}\"}");
        assertEquals(0, notifications.size());
    }

    @Test
    public void withoutTheNotificationGrantNothingIsShown() {
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        receive("m1", "{\"title\":\"Hello\"}");
        assertEquals(0, notifications.size());
        // An action of another app is dropped too.
        service.onHandleIntent(new Intent("other.push.action.MESSAGE_RECEIVED").putExtra("push_msgdata", "{\"title\":\"x\"}"));
        assertNull(notifications.getNotification(10000));
    }

    /**
     * Builds the served image from a blank 40×20 ARGB_8888 bitmap; PNG is lossless, so the quality
     * value 100 has no effect.
     */
    private static byte[] pngBytes() {
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(40, 20, android.graphics.Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
