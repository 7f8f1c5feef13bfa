/*
 * Covers the sync link end to end against a LocalSyncServer, and the storage beneath it: the
 * message-id table that finds repeats, the upstream message cache, and the database lock. waitFor
 * and startWith are shared static helpers, also used by the other sync test classes. The link test
 * sets the manifest metadata, initialises the framework and MPSync, registers a biz, and then
 * drives deliveries from the server, checking acks and callback logs.
 */
package com.alipay.mobile.rome.syncservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.quinoxless.QuinoxlessPrivacyUtil;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncservice.jni.SyncDatabaseCode;
import com.alipay.mobile.rome.syncservice.jni.SyncUpstreamCache;
import com.alipay.mobile.rome.syncservice.model.ResultCodeEnum;
import com.alipay.mobile.rome.syncservice.sync.database.tables.SyncMsgIdTable;
import com.alipay.mobile.rome.syncservice.sync.model.SyncUplinkMsgItem;
import com.alipay.mobile.rome.syncservice.up.SyncUplinkCallbackType;
import com.alipay.mobile.rome.syncservice.util.DatabaseLocks;
import com.melvonex.whilelife.util.MpaasSyncCallback;
import com.mpaas.mss.adapter.api.MPSync;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.Callable;

import sync.server.LocalSyncServer;

@RunWith(RobolectricTestRunner.class)
public class SyncLinkTest {

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // A 30-second deadline, polling every 20 ms; an AssertionError makes a timeout fail the
        // test, and any exception from the condition propagates.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    /**
     * The app's start with the manifest's sync server on the stand-in's port, for a user who agreed to
     * the privacy terms: the framework finishes its init and the link comes up.
     */
    public static void startWith(LocalSyncServer server) {
        Application app = ApplicationProvider.getApplicationContext();
        // Only the port is overwritten in the existing metadata; the other manifest entries stay.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putInt("rome.sync.port", server.getPort());
        QuinoxlessPrivacyUtil.sendPrivacyAgreedBroadcast(app);
        // Idling the main looper runs the init work queued by the privacy broadcast before the
        // method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void syncMessageReachesRegisteredBizOnceAndIsAcknowledged() throws Exception {
        try (LocalSyncServer server = new LocalSyncServer()) {
            Application app = ApplicationProvider.getApplicationContext();
            Bundle meta = new Bundle();
            meta.putString("rome.sync.gw", "127.0.0.1");
            meta.putInt("rome.sync.port", server.getPort());
            // Replaces the metadata as a whole, so only the gateway and port given here are
            // present.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;

            // As the framework's application and then MainApplication.onMPaaSFrameworkInitFinished do it.
            LauncherApplicationAgent.getInstance().init(app);
            MPSync.initialize(app);
            MPSync.updateUserInfo("u1");
            MPSync.registerBiz("bizType", new MpaasSyncCallback());
            waitFor(() -> {
                List<String> biz = server.registeredBiz("u1");
                return biz != null && biz.contains("bizType");
            });

            assertTrue(server.deliver("u1", "bizType", "m1", "[{\"pl\":\"hello\"}]"));
            waitFor(() -> server.acks.contains("u1|bizType|m1"));
            // No delivered message is left without an ack.
            assertEquals(0, server.unackedCount());

            // The server sends it again (its ack got lost): acknowledged again, not handed on.
            server.deliver("u1", "bizType", "m1", "[{\"pl\":\"hello\"}]");
            waitFor(() -> server.acks.size() == 2);
            // Still one log entry: the repeat was acknowledged but not passed to the callback.
            assertEquals(1, ShadowLog.getLogsForTag("SyncCallBackImpl==onReceiveMessage").size());
            assertEquals("[{\"pl\":\"hello\"}]", ShadowLog.getLogsForTag("SyncCallBackImpl==onReceiveMessage").get(0).msg);

            // A biz nobody registered is neither handed on nor acknowledged.
            server.deliver("u1", "otherBiz", "m2", "x");
            server.deliver("u1", "bizType", "m3", "y");
            // m3 is for the registered biz and gets its ack; the otherBiz message m2 never does.
            waitFor(() -> server.acks.contains("u1|bizType|m3"));
            // The one unacknowledged message is m2.
            assertEquals(1, server.unackedCount());
        }
    }

    @Test
    public void messageIdTableFindsRepeatsAndDropsTheOldest() {
        // A null path creates an in-memory database, fresh for this test.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        SyncMsgIdTable.createTable(db);
        SyncMsgIdTable table = new SyncMsgIdTable(db);

        assertEquals(ResultCodeEnum.SUCCESS, table.insertMsgRecord("u1", "biz", "m1", null).code);
        assertEquals(ResultCodeEnum.REPEATED_ITEM, table.insertMsgRecord("u1", "biz", "m1", null).code);
        // Another user, or the biz with a group id, is another record.
        assertEquals(ResultCodeEnum.SUCCESS, table.insertMsgRecord("u2", "biz", "m1", null).code);
        assertEquals(ResultCodeEnum.SUCCESS, table.insertMsgRecord("u1", "biz", "m1", "g7").code);
        assertEquals(ResultCodeEnum.REPEATED_ITEM, table.insertMsgRecord("u1", "biz", "m1", "g7").code);
        // An empty message id is rejected with ERROR and stored nothing.
        assertEquals(ResultCodeEnum.ERROR, table.insertMsgRecord("u1", "biz", "", null).code);
        // The three stored records are (u1, biz, m1), (u2, biz, m1) and (u1, biz with group g7,
        // m1).
        assertEquals(3, table.getTotalCount());

        // deleteByCount returns how many rows it removed.
        assertEquals(2, table.deleteByCount(2));
        assertEquals(1, table.getTotalCount());
        // The oldest two went; the newest (u1, biz@g7, m1) is still known.
        assertEquals(ResultCodeEnum.REPEATED_ITEM, table.insertMsgRecord("u1", "biz", "m1", "g7").code);
        // (u1, biz, m1) without a group was among the two deleted, so it is new again.
        assertEquals(ResultCodeEnum.SUCCESS, table.insertMsgRecord("u1", "biz", "m1", null).code);
    }

    @Test
    public void aWaitingUplinkMessageIsReadBackAsStored() {
        AppContextHelper.setApplicationContext(ApplicationProvider.getApplicationContext());
        SyncUpMessage message = new SyncUpMessage();
        message.biz = "bizType";
        message.msgId = "up1";
        message.msgData = "hello";
        // insertMessage returns the row's table id. The fourth argument is what needResponse reads
        // back as: true here, false for up2.
        long tableId = SyncUpstreamCache.insertMessage("bizType", 0, System.currentTimeMillis(), true, message);
        message.msgId = "up2";
        // The same message object is stored again under up2.
        SyncUpstreamCache.insertMessage("bizType", 0, System.currentTimeMillis(), false, message);

        SyncUplinkMsgItem item = new SyncUplinkMsgItem();
        // NONE means the message was found and its fields copied into item.
        assertEquals(SyncDatabaseCode.NONE, SyncUpstreamCache.queryMessage("bizType", "up1", item));
        assertEquals(tableId, item.tableId);
        assertEquals("hello", item.message.msgData);
        assertEquals(SyncUplinkCallbackType.TYPE_NORMAL, item.callbackType);
        assertTrue(item.needResponse);
        // The item held another message's type before: the stored one counts.
        assertEquals(SyncDatabaseCode.NONE, SyncUpstreamCache.queryMessage("bizType", "up2", item));
        assertFalse(item.needResponse);
        // An id never stored gives NOT_FOUND.
        assertEquals(SyncDatabaseCode.NOT_FOUND, SyncUpstreamCache.queryMessage("bizType", "up3", new SyncUplinkMsgItem()));
    }

    @Test
    public void oldIdsAreDeletedOnlyOutsideARepair() throws Exception {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        SyncMsgIdTable.createTable(db);
        SyncMsgIdTable table = new SyncMsgIdTable(db);
        table.insertMsgRecord("u1", "biz", "m1", null);
        table.insertMsgRecord("u1", "biz", "m2", null);

        // The delete takes the database lock, so it cannot run while the block below holds it.
        Thread delete = new Thread(() -> table.deleteByCount(1));
        // As a repair or reset of the database holds it.
        synchronized (DatabaseLocks.getDbLock()) {
            delete.start();
            // Waits at most 500 ms; the count of 2 shows the delete did not happen while the lock
            // was held.
            delete.join(500);
            assertEquals(2, table.getTotalCount());
        }
        // Once the lock is released, the delete completes and removes one row.
        delete.join();
        assertEquals(1, table.getTotalCount());
    }
}
