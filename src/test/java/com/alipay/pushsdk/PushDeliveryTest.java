/*
 * Checks push delivery into the app. PushManagerAdapter registers the device token and passes
 * pushes from a mock broadcast and from the AmnetManager channel to the app's push service.
 * MPPushMsg parses message data, and UserActionActivity acts on notification intents. setUp makes
 * the app's push service resolvable in Robolectric's package manager for the two push actions. The
 * tests then read the resulting start requests back one by one with getNextStartedService, and
 * read acks from the AmnetManager's recorded posts.
 */
package com.alipay.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import app.push.NotificationIntents;
import app.push3.PushManagerAdapter;

import com.alipay.mobile.common.amnet.api.AmnetManager;
import com.alipay.mobile.common.amnet.api.AmnetManagerBeanFactory;
import com.alipay.pushsdk.data.MPPushMsg;
import com.alipay.pushsdk.ui.UserActionActivity;
import com.ut.device.UTDevice;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class PushDeliveryTest {
    private Application app;
    private ShadowApplication shadowApp;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        shadowApp = shadowOf(app);
        // Each test runs with the application info marked debuggable, which is the state the mock
        // broadcast in the first test is sent under.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // The app's MPPushMsgService subclass, as its manifest declares it.
        ComponentName service = new ComponentName(app, "com.melvonex.whilelife.push.AppPushMsgService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        // Each filter's action is the package name plus the suffix, e.g.
        // "<package>.push.action.MESSAGE_RECEIVED", and its category is the package name; both
        // filters are added to the one service component.
        for (String action : new String[]{".push.action.MESSAGE_RECEIVED", ".push.action.REGISTRATION_ID"}) {
            IntentFilter filter = new IntentFilter(app.getPackageName() + action);
            filter.addCategory(app.getPackageName());
            shadowOf(app.getPackageManager()).addIntentFilterForService(service, filter);
        }
    }

    /**
     * Takes the next recorded service start, fails the test if there is none or it is not a
     * MESSAGE_RECEIVED intent, and returns it so its extras can be read.
     */
    private Intent nextMessageIntent() {
        Intent i = shadowApp.getNextStartedService();
        assertNotNull(i);
        assertEquals(app.getPackageName() + ".push.action.MESSAGE_RECEIVED", i.getAction());
        return i;
    }

    @Test
    public void pushesFromTheMockBroadcastAndAmnetReachThePushServiceOnceAndAreAcked() throws Exception {
        AmnetManager amnet = AmnetManagerBeanFactory.getSingletonAmnetManager();
        // Cleared so the post counts below start from zero.
        amnet.getPosts().clear();
        PushManagerAdapter adapter = new PushManagerAdapter(app);
        adapter.onCreate();

        // The push token (the device id) is registered with the app's push service first.
        Intent reg = shadowApp.getNextStartedService();
        assertEquals(app.getPackageName() + ".push.action.REGISTRATION_ID", reg.getAction());
        assertEquals(UTDevice.getUtdid(app), reg.getStringExtra("push_adtoken"));

        String mock = "{\"k\":\"key1\",\"title\":\"Hi\",\"content\":\"Body\",\"uri\":\"https://x.test/a\",\"principalId\":\"u1\"}";
        // The mock push is a broadcast restricted to the app's package; idling the main looper
        // delivers it before the started service is read.
        app.sendBroadcast(new Intent("mpaas.push.mock").setPackage(app.getPackageName()).putExtra("data", mock));
        shadowOf(Looper.getMainLooper()).idle();
        Intent received = nextMessageIntent();
        assertEquals("key1", received.getStringExtra("push_msgkey"));
        // Parses the forwarded data back to check that title, content and uri survive; the push's
        // "uri" field comes back through getUrl.
        MPPushMsg msg = MPPushMsg.create(received.getStringExtra("push_msgdata"), "key1", false, true);
        assertEquals("Hi", msg.getTitle());
        assertEquals("Body", msg.getContent());
        assertEquals("https://x.test/a", msg.getUrl());
        // The first post is the ack: channel 4, with a JSON body that carries the push's key "k"
        // and its "principalId".
        JSONObject ack = new JSONObject(new String(amnet.getPosts().get(0).body, StandardCharsets.UTF_8));
        assertEquals(4, amnet.getPosts().get(0).channel);
        assertEquals("key1", ack.getString("k"));
        assertEquals("u1", ack.getString("principalId"));

        // The same push over the amnet channel is acked again but not handed on twice.
        assertTrue(amnet.pushDown(mock.getBytes(StandardCharsets.UTF_8)));
        assertNull(shadowApp.getNextStartedService());
        assertEquals(2, amnet.getPosts().size());

        assertTrue(amnet.pushDown("{\"k\":\"key2\",\"title\":\"Two\"}".getBytes(StandardCharsets.UTF_8)));
        assertEquals("key2", nextMessageIntent().getStringExtra("push_msgkey"));
        // Data that is no JSON is dropped without an ack.
        assertTrue(amnet.pushDown("no json".getBytes(StandardCharsets.UTF_8)));
        // Post tally: one after the broadcast, two after the repeated push, three after key2, and
        // still three after the data that is no JSON.
        assertEquals(3, amnet.getPosts().size());

        // pushDown's result turns false once the adapter is stopped.
        adapter.onStop();
        assertFalse(amnet.pushDown(mock.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void clickOnANotificationOpensItsTarget() throws Exception {
        // The clicked intent carries the parsed message, and the activity opens its url as an
        // ACTION_VIEW intent.
        MPPushMsg msg = MPPushMsg.create("{\"title\":\"T\",\"url\":\"https://x.test/page\"}", "m9", false, true);
        Robolectric.buildActivity(UserActionActivity.class, NotificationIntents.createClickedIntent(app, msg)).create();
        Intent opened = shadowApp.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://x.test/page", opened.getDataString());

        // Ignoring opens nothing; an intent without the message ends the activity.
        Robolectric.buildActivity(UserActionActivity.class, NotificationIntents.createIgnoredIntent(app, msg)).create();
        assertNull(shadowApp.getNextStartedActivity());
        assertTrue(Robolectric.buildActivity(UserActionActivity.class,
                new Intent("mpaas.push.action.MESSAGE_CLICKED")).create().get().isFinishing());
        assertNull(shadowApp.getNextStartedActivity());
    }

    @Test
    public void messageDataIsParsedWithItsAnalyticsAndRevoke() {
        // One data string covers every parsed field. pushStyle 2 maps to PUSH_STYLE_IMAGE_TEXT,
        // and "ALIMpsScene" is moved out of params into analytics while "a" stays. extensions
        // marks a revoke of message "old". The message id is the key argument "m1", not the "id"
        // field.
        MPPushMsg msg = MPPushMsg.create("{\"title\":\"T\",\"pushStyle\":2,\"silent\":true,\"customId\":\"c1\",\"id\":\"i1\","
                + "\"params\":\"{\\\"a\\\":1,\\\"ALIMpsScene\\\":\\\"s\\\"}\",\"extensions\":\"{\\\"revoke\\\":1,\\\"msg_key\\\":\\\"old\\\"}\"}",
                "m1", false, true);
        assertEquals("m1", msg.getId());
        assertEquals(MPPushMsg.PUSH_STYLE_IMAGE_TEXT, msg.getPushStyle());
        assertTrue(msg.isSilent());
        assertEquals("c1", msg.getCustomId());
        assertEquals("{\"a\":1}", msg.getParams());
        assertEquals("{\"ALIMpsScene\":\"s\"}", msg.getAnalytics());
        assertTrue(msg.getExtensionsObj().isRevoke());
        assertEquals("old", msg.getExtensionsObj().getRevokeMsgId());
        // Clicked messages take the custom id from "id".
        assertEquals("i1", MPPushMsg.create("{\"id\":\"i1\"}", "m1", false, false).getCustomId());
        // Malformed data gives an empty message, never null.
        assertNull(MPPushMsg.create("{bad", "m1", false, true).getTitle());
    }

    @Test
    public void aCopyOfARevokeKeepsItsExtensions() {
        // This form of create takes only the data and the key.
        MPPushMsg msg = MPPushMsg.create("{\"title\":\"T\",\"extensions\":\"{\\\"revoke\\\":1,\\\"msg_key\\\":\\\"old\\\"}\"}", "m2");
        // Copied through an anonymous subclass; the revoke flag and target must come through the
        // copied extensions object.
        MPPushMsg copy = new MPPushMsg(msg) { };
        assertEquals("T", copy.getTitle());
        assertTrue(copy.getExtensionsObj().isRevoke());
        assertEquals("old", copy.getExtensionsObj().getRevokeMsgId());
    }
}
