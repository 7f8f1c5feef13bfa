/*
 * Drives the app's sync client end to end against a LocalSyncServer. Each test starts from user
 * "u1", whose link has registered the biz "bizType" and "SYNC-SELF-U". The test hands the server
 * hand-built protobuf packets, then reads back the reply packets the client sends and the messages
 * logged under the callback's tag. awaitPacket finds the nth reply with a given opcode, and body
 * strips the framing before decoding it. entry, bizPush, direct and arrivedRecord build the
 * inbound packets; the last one nests a framed, Base64 packet inside the record data of a direct
 * packet.
 */
package com.alipay.mobile.rome.syncservice.handler;

import static com.alipay.mobile.rome.syncservice.SyncLinkTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.util.Base64;

import androidx.test.core.app.ApplicationProvider;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.rome.syncsdk.store.SyncCommonStorage;
import com.alipay.mobile.rome.syncservice.service.MPaaSLongLinkSyncServiceImpl;
import com.alipay.mobile.rome.syncservice.util.BizTypeCodec;
import com.melvonex.whilelife.util.MpaasSyncCallback;
import com.mpaas.mss.adapter.api.MPSync;
import com.squareup.wire.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import proto.Config2;
import proto.FlagListMessage;
import proto.Group2;
import proto.IntLongMessage;
import proto.ItemBundle;
import proto.LargeRecordMessage;
import proto.NestedFlagMessage;
import proto.PageSpec;
import proto.Range;
import proto.RouteInfo;
import selfproto.SelfBizMessage;
import selfproto.SelfBizPayload;
import sync.server.LocalSyncServer;

/** Protobuf sync packets from the server, through the link, the handlers and the biz register to the app's callback. */
@RunWith(RobolectricTestRunner.class)
public class SyncPacketTest {
    /**
     * Created anew in connect and closed in close, so no test reads another test's packets or
     * acks.
     */
    private LocalSyncServer server;

    @Before
    public void connect() throws Exception {
        server = new LocalSyncServer();
        Application app = ApplicationProvider.getApplicationContext();
        Bundle meta = new Bundle();
        meta.putString("rome.sync.gw", "127.0.0.1");
        meta.putInt("rome.sync.port", server.getPort());
        // Replaces the whole meta-data bundle of the app's package info with these two entries.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        LauncherApplicationAgent.getInstance().init(app);
        MPSync.initialize(app);
        MPSync.updateUserInfo("u1");
        MPSync.registerBiz("bizType", new MpaasSyncCallback());
        waitFor(() -> {
            List<String> biz = server.registeredBiz("u1");
            return biz != null && biz.contains("bizType") && biz.contains("SYNC-SELF-U");
        });
    }

    @After
    public void close() throws Exception {
        // The client is disconnected first, while the server it is linked to is still open.
        MPaaSLongLinkSyncServiceImpl.getInstance().disconnect();
        server.close();
    }

    /**
     * The tests treat each log entry under this tag as one message handed on to the app, and read
     * its text as that message's data.
     */
    private static List<ShadowLog.LogItem> received() {
        return ShadowLog.getLogsForTag("SyncCallBackImpl==onReceiveMessage");
    }

    /**
     * Waits until at least nth packets with the opcode are in server.packets, then returns the nth
     * of them in that list's order. nth counts from 1, so awaitPacket(6006, 2) skips the first
     * 6006 reply and returns the second; a count of 0 would make skip throw on its negative
     * argument.
     */
    private byte[] awaitPacket(int opcode, int nth) throws Exception {
        waitFor(() -> server.packets.stream().filter(p -> BizTypeCodec.getOpcode(p) == opcode).count() >= nth);
        return server.packets.stream().filter(p -> BizTypeCodec.getOpcode(p) == opcode).skip(nth - 1).findFirst().get();
    }

    /**
     * Drops the first three bytes of the packet and decodes the rest as the given message type;
     * getOpcode reads the opcode from the same whole packet.
     */
    private static <M extends Message> M body(byte[] packet, Class<M> type) throws Exception {
        return BizTypeCodec.decode(Arrays.copyOfRange(packet, 3, packet.length), type);
    }

    /**
     * Builds one sync entry. The biz id goes into count and the biz name into label. The sync key
     * goes into both size and the timestamp of the single record, whose url carries the data. The
     * replies checked below echo the id and the key back as start and size.
     */
    private static FlagListMessage entry(int bizId, String biz, long syncKey, String data) {
        LargeRecordMessage record = new LargeRecordMessage();
        record.timestamp = syncKey;
        record.url = data;
        FlagListMessage entry = new FlagListMessage();
        entry.count = bizId;
        entry.label = biz;
        entry.index = 0;
        entry.size = syncKey;
        entry.items = Collections.singletonList(record);
        return entry;
    }

    /**
     * Wraps one "bizType" entry with biz id 7 into an ItemBundle set as the start of a Range; the
     * tests deliver it as opcode 6005.
     */
    private static byte[] bizPush(long syncKey, String data) {
        ItemBundle bundle = new ItemBundle();
        bundle.tags = Collections.singletonList(entry(7, "bizType", syncKey, data));
        Range range = new Range();
        range.start = bundle;
        return range.toByteArray();
    }

    @Test
    public void bizPushReachesRegisteredBizOnceAndAcknowledgesItsSyncKey() throws Exception {
        // Traced through entry: bizPush(5, …) carries id 7 and key 5. So the first 6006 reply,
        // decoded as Group2, holds an IntLongMessage with start 7 and size 5, and the pushed data
        // reaches the callback unchanged.
        server.deliverPacket("u1", 6005, bizPush(5, "[{\"pl\":\"pushed\"}]"));
        IntLongMessage ack = (IntLongMessage) body(awaitPacket(6006, 1), Group2.class).first.get(0);
        assertEquals(Integer.valueOf(7), ack.start);
        assertEquals(Long.valueOf(5), ack.size);
        assertEquals(1, received().size());
        assertEquals("[{\"pl\":\"pushed\"}]", received().get(0).msg);

        // Sent again (the ack got lost): acknowledged again, not handed on; a newer key is.
        server.deliverPacket("u1", 6005, bizPush(5, "[{\"pl\":\"pushed\"}]"));
        awaitPacket(6006, 2);
        assertEquals(1, received().size());
        server.deliverPacket("u1", 6005, bizPush(6, "[{\"pl\":\"next\"}]"));
        awaitPacket(6006, 3);
        assertEquals(2, received().size());
    }

    /**
     * Builds the nested notice: a Config2 for the given user holding one tag (count 9, name
     * "bizType") whose record carries the key and data. It is framed as opcode 7001 and
     * Base64-encoded without line breaks, so it travels as the string data of a direct entry.
     */
    private static String arrivedRecord(String userId, long syncKey, String data) {
        LargeRecordMessage record = new LargeRecordMessage();
        record.timestamp = syncKey;
        record.url = data;
        NestedFlagMessage tag = new NestedFlagMessage();
        tag.count = 9;
        tag.name = "bizType";
        tag.detail = record;
        Config2 arrived = new Config2();
        arrived.title = userId;
        arrived.tags = Collections.singletonList(tag);
        return Base64.encodeToString(BizTypeCodec.frame(7001, arrived.toByteArray()), Base64.NO_WRAP);
    }

    /**
     * Builds a PageSpec for the user with one entry of biz id 9 and sync key 3, whose record data
     * is the given string; a null userId leaves the title unset, as the last test needs.
     */
    private static byte[] direct(String userId, String record) {
        PageSpec spec = new PageSpec();
        spec.title = userId;
        spec.segments = Collections.singletonList(entry(9, "bizType", 3, record));
        return spec.toByteArray();
    }

    @Test
    public void directSyncDataRegistersItsBizAndHandsItsRecordsOn() throws Exception {
        // The outer 2001 packet carries key 3 on biz 9, and the inner notice carries key 11. The
        // 2002 reply, decoded as RouteInfo, echoes the outer id and key (start 9, size 3).
        server.deliverPacket("u1", 2001, direct("u1", arrivedRecord("u1", 11, "[{\"pl\":\"direct\"}]")));
        IntLongMessage hop = (IntLongMessage) body(awaitPacket(2002, 1), RouteInfo.class).hops.get(0);
        assertEquals(Integer.valueOf(9), hop.start);
        assertEquals(Long.valueOf(3), hop.size);
        assertEquals(1, received().size());
        assertEquals("[{\"pl\":\"direct\"}]", received().get(0).msg);
        // The arrived notice inside was acknowledged with its own 7002.
        assertEquals(1, server.packets.stream().filter(p -> BizTypeCodec.getOpcode(p) == 7002).count());
    }

    @Test
    public void directSyncDataOfAnotherAppIsAcknowledgedWithThatAppsBizId() throws Exception {
        // summary names another app, and the entry uses biz id 21 with name "otherAppBiz"; the
        // 2002 reply's first hop still carries 21, the entry's own id.
        PageSpec spec = new PageSpec();
        spec.title = "u1";
        spec.summary = "otherApp";
        spec.segments = Collections.singletonList(entry(21, "otherAppBiz", 4, arrivedRecord("u1", 14, "z")));
        server.deliverPacket("u1", 2001, spec.toByteArray());
        IntLongMessage hop = (IntLongMessage) body(awaitPacket(2002, 1), RouteInfo.class).hops.get(0);
        assertEquals(Integer.valueOf(21), hop.start);
    }

    @Test
    public void directSyncDataKeepsItsChildPagesThroughEncodeAndDecode() throws Exception {
        // Runs without the server: the child PageSpec must survive toByteArray and
        // BizTypeCodec.decode, and its element must come back castable to PageSpec.
        PageSpec child = new PageSpec();
        child.title = "child";
        PageSpec spec = new PageSpec();
        spec.title = "u1";
        spec.children = Collections.singletonList(child);
        PageSpec decoded = BizTypeCodec.decode(spec.toByteArray(), PageSpec.class);
        assertEquals("child", ((PageSpec) decoded.children.get(0)).title);
    }

    @Test
    public void selfBizConfigIsStoredForTheUser() throws Exception {
        // A SelfBizMessage of type 1 carries key "slm" and value "1". It is Base64-encoded into
        // the "pl" field of a JSON record flagged "isB" "1" and delivered on "SYNC-SELF-U" with id
        // "s1". The wait matches the server's ack string user|biz|id, and the value is read back
        // under the user id, an underscore and the key, here "u1_slm".
        SelfBizPayload payload = new SelfBizPayload();
        payload.key = "slm";
        payload.value = "1";
        SelfBizMessage message = new SelfBizMessage();
        message.type = 1;
        message.payload = payload;
        String pl = Base64.encodeToString(message.toByteArray(), Base64.NO_WRAP);
        server.deliver("u1", "SYNC-SELF-U", "s1", "[{\"isB\":\"1\",\"pl\":\"" + pl + "\"}]");
        waitFor(() -> server.acks.contains("u1|SYNC-SELF-U|s1"));
        assertEquals("1", SyncCommonStorage.getString("u1_slm"));
    }

    @Test
    public void backgroundDropsTheLinkAndForegroundBringsItBack() throws Exception {
        // The background must clear the server's registration list for "u1" (registeredBiz returns
        // null), and the foreground must register "bizType" again, each within waitFor's limit.
        MPSync.appToBackground();
        waitFor(() -> server.registeredBiz("u1") == null);
        MPSync.appToForeground();
        waitFor(() -> server.registeredBiz("u1") != null && server.registeredBiz("u1").contains("bizType"));
    }

    @Test
    public void packetsOfAnotherUserOrUnreadableAreNotHandedOn() throws Exception {
        // Another user's arrived notice inside direct data: not handed on, not acknowledged; the
        // direct packet itself still is.
        server.deliverPacket("u1", 2001, direct("u1", arrivedRecord("u2", 12, "x")));
        awaitPacket(2002, 1);
        // Direct data without its user, and an unreadable biz push: neither is acknowledged.
        server.deliverPacket("u1", 2001, direct(null, arrivedRecord("u1", 13, "y")));
        server.deliverPacket("u1", 6005, new byte[]{(byte) 0xff, 0x01});
        // The readable push with key 20 comes last, and the counts below are taken once its 6006
        // reply has arrived.
        server.deliverPacket("u1", 6005, bizPush(20, "[{\"pl\":\"after\"}]"));
        awaitPacket(6006, 1);
        assertEquals(1, received().size());
        assertEquals("[{\"pl\":\"after\"}]", received().get(0).msg);
        // Expected tallies: no 7002 at all, since the "u2" notice is not acknowledged; one 2002,
        // for the first direct packet only; and one 6006, for the key-20 push only.
        assertEquals(0, server.packets.stream().filter(p -> BizTypeCodec.getOpcode(p) == 7002).count());
        assertEquals(1, server.packets.stream().filter(p -> BizTypeCodec.getOpcode(p) == 2002).count());
        assertEquals(1, server.packets.stream().filter(p -> BizTypeCodec.getOpcode(p) == 6006).count());
    }
}
