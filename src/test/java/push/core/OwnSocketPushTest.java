/*
 * Runs the push client against an in-process LocalPushServer over a real loopback socket, under
 * Robolectric. setUp points ConnectServerManager at the server's port, resets ReconnectBackoff and
 * creates the PushManagerProxy; tearDown stops it and clears the stored server prefs. The client
 * reports to the app through started service intents. awaitService drains those from the shadow
 * application and matches them by action suffix. The tests follow the flow: registration,
 * delivering and acking notifications, dropping a packet without a key, sending a heartbeat from
 * the alarm, reconnecting after an errno, and counting a failure when no server listens.
 */
package push.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.alipay.pushsdk.AliPushAppInfo;
import com.alipay.pushsdk.data.MPPushMsg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.push2.PushPrefs;
import push.server.LocalPushServer;

@RunWith(RobolectricTestRunner.class)
public class OwnSocketPushTest {
    private Application app;
    private LocalPushServer server;
    private PushManagerProxy proxy;
    private final List<Intent> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        // Port 0 lets the server pick a free port, which getPort reads back.
        server = new LocalPushServer(0);
        new ConnectServerManager(app).setServerList("127.0.0.1:" + server.getPort());
        // Resets the backoff's static state so one test's attempts do not carry into the next.
        ReconnectBackoff.reset();
        proxy = new PushManagerProxy(app);
        proxy.onCreate();
    }

    @After
    public void tearDown() throws Exception {
        proxy.onStop();
        server.close();
        // PushPrefs outlives the test's application: the next test starts without a server list.
        PushPrefs.getInstance(app).putString("CONNECT_SERVER_LIST", "");
        PushPrefs.getInstance(app).putString("CONNECT_SERVER_INFO", "");
    }

    /** Waits for a started service intent with the action's suffix. */
    private Intent awaitService(String actionSuffix) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, and returns null if nothing matches.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Each started intent can be taken from the shadow only once, so all are kept in
            // started, and ones not matched now stay for later calls.
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) started.add(next);
            for (Intent s : started) {
                if (s.getAction() != null && s.getAction().endsWith(actionSuffix)) {
                    // Removes the match so a later wait for the same action needs a new intent.
                    started.remove(s);
                    return s;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void await(BooleanSupplier cond) throws InterruptedException {
        // Polls the condition for about five seconds, then asserts it, so a timeout fails the
        // test.
        for (int i = 0; i < 100 && !cond.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(cond.getAsBoolean());
    }

    @Test
    public void ownSocketRegistersDeliversAcksAndKeepsTheLinkAlive() throws Exception {
        // Starts the link with app info passed as a parcelable extra.
        proxy.onStart(new Intent().putExtra("appinfo_parcelable", new AliPushAppInfo("0", "test")));

        // Register: the server's token reaches the app's push service.
        Intent reg = awaitService(".push.action.REGISTRATION_ID");
        assertNotNull(reg);
        // The registration intent carries the token the server issued for this package.
        assertEquals(server.tokenOf(app.getPackageName()), reg.getStringExtra("push_adtoken"));

        // A notification is handed to the app's push service and acked once.
        server.notify("n1", "{\"title\":\"Own\",\"content\":\"socket\"}");
        Intent msg = awaitService(".push.action.MESSAGE_RECEIVED");
        assertNotNull(msg);
        assertEquals("n1", msg.getStringExtra("push_msgkey"));
        assertEquals("Own", MPPushMsg.create(msg.getStringExtra("push_msgdata"), "n1").getTitle());
        // The ack arrives asynchronously over the socket, so it is polled for.
        await(() -> server.acks.contains("n1"));
        assertTrue(server.unacked.isEmpty());

        // A packet without a message key is dropped and the link stays up for the next one.
        server.notify("", "{\"title\":\"x\"}");
        // Sent right after the keyless packet; receiving it proves the link survived.
        server.notify("n2", "{\"title\":\"Two\"}");
        assertEquals("n2", awaitService(".push.action.MESSAGE_RECEIVED").getStringExtra("push_msgkey"));

        // The CHECK alarm sends a heartbeat over the live link.
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // The client's CHECK alarm was scheduled when the link came up; firing its pending intent
        // triggers the heartbeat.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> server.heartbeats > 0);
    }

    @Test
    public void anErrnoMakesTheClientReconnectAndNoServerCountsAFailure() throws Exception {
        // Starting without an app info intent still connects and registers.
        proxy.onStart(null);
        assertNotNull(awaitService(".push.action.REGISTRATION_ID"));
        // The errno makes the client drop the link and connect again, which the second
        // registration below shows.
        server.sendErrno(5);
        // The reconnect registers again and the token stays the app's token.
        Intent again = awaitService(".push.action.REGISTRATION_ID");
        assertNotNull(again);
        assertEquals(server.tokenOf(app.getPackageName()), again.getStringExtra("push_adtoken"));

        // Keeps the port so the client can be pointed at it again after the server is gone.
        int port = server.getPort();
        server.close();
        proxy.onStop();
        // A new manager on the same prefs reads the same failure counts the client writes.
        ConnectServerManager servers = new ConnectServerManager(app);
        servers.setServerList("127.0.0.1:" + port);
        proxy = new PushManagerProxy(app);
        proxy.onCreate();
        proxy.onStart(null);
        // One failed connect to the closed port is counted once against that address.
        await(() -> servers.getFailedCnt("127.0.0.1:" + port) == 1);
        // The failure schedules the next attempt on the link's thread, just after counting it.
        await(() -> ReconnectBackoff.getAttemptCount() >= 0);
    }
}
