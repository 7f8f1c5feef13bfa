/*
 * Runs a sync round trip over the SPDY long link against a LocalSyncServer. The framework and
 * MPSync are initialised, a user is set and a biz callback registered. Then the server address is
 * pointed at the local port, and the long-link service is initialised with the sync service
 * implementation and connected. Building the payload of operation 1001 makes the registration
 * reach the server. A message delivered by the server must then be acknowledged and passed to the
 * callback.
 */
package com.alipay.mobile.rome.syncsdk.connection.spdy;

import static com.alipay.mobile.rome.syncservice.SyncLinkTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.rome.syncsdk.config.LongLinkConfig;
import com.alipay.mobile.rome.syncsdk.service.LongLinkService;
import com.alipay.mobile.rome.syncservice.operation.SyncSendOperationFactory;
import com.alipay.mobile.rome.syncservice.service.MPaaSLongLinkSyncServiceImpl;
import com.melvonex.whilelife.util.MpaasSyncCallback;
import com.mpaas.mss.adapter.api.MPSync;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import sync.server.LocalSyncServer;

@RunWith(RobolectricTestRunner.class)
public class LongSpdyConnectionTest {

    @Test
    public void syncRunsOnTheSpdyConnectionBothWays() throws Exception {
        // try-with-resources closes the server even when an assert fails.
        try (LocalSyncServer server = new LocalSyncServer()) {
            Application app = ApplicationProvider.getApplicationContext();
            LauncherApplicationAgent.getInstance().init(app);
            MPSync.initialize(app);
            MPSync.updateUserInfo("u1");
            MPSync.registerBiz("bizType", new MpaasSyncCallback());

            // As the service does with the sync_force_spdy switch on.
            LongLinkConfig.setServer("127.0.0.1", server.getPort());
            LongLinkService.getInstance().init(app, MPaaSLongLinkSyncServiceImpl.getInstance());
            LongLinkService.getInstance().connect();
            // isConnected is checked right after connect returns, with no wait.
            assertTrue(MPaaSLongLinkSyncServiceImpl.getInstance().isConnected());

            // The factory's 1001 goes up the SPDY writer; the server's 7001 comes down its reader.
            SyncSendOperationFactory.getInstance().getOperation(1001).buildPayload();
            // Polls for up to 30 seconds until the server lists the biz under the user.
            waitFor(() -> {
                List<String> biz = server.registeredBiz("u1");
                return biz != null && biz.contains("bizType");
            });
            assertTrue(server.deliver("u1", "bizType", "m1", "over spdy"));
            // Acks are recorded as "user|biz|msgId".
            waitFor(() -> server.acks.contains("u1|bizType|m1"));
            // The callback logs each payload under this tag; the first entry is this message's
            // body.
            assertEquals("over spdy", ShadowLog.getLogsForTag("SyncCallBackImpl==onReceiveMessage").get(0).msg);
        }
    }
}
