/*
 * Handles inbound direct-sync packets, and opcode 2001 is the only one it processes. The body
 * after the header decodes into a PageSpec, and its biz and owner definitions are registered with
 * the app's registry first. This order matters because each segment's biz name is resolved through
 * that same registry when segments are turned into SyncMsgDbModel records. Each record's payload
 * is handed to LinkServiceManagerHelper2, and then a 2002 reply listing biz id, sKey and pf for
 * every record is sent uplink. An exception in decoding or pre-handling skips both dispatch and
 * the reply.
 */
package com.alipay.mobile.rome.syncservice.sync2.direct;

import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.MonitorSyncLink;
import com.alipay.mobile.rome.syncservice.control.LinkServiceManagerHelper;
import com.alipay.mobile.rome.syncservice.control.LinkServiceManagerHelper2;
import com.alipay.mobile.rome.syncservice.util.BizTypeCodec;
import com.alipay.mobile.rome.syncservice.util.SyncEventLogger;
import com.alipay.mobile.rome.syncservice.sync.model.SyncMsgDbModel;
import com.alipay.mobile.rome.syncservice.sync.register.AppRegister;
import com.alipay.mobile.rome.syncservice.sync.register.BizRegistryManager;

import proto.FlagListMessage;
import proto.IntLongMessage;
import proto.LargeRecordMessage;
import proto.LongStringBoolMessage;
import proto.PageSpec;
import proto.RouteInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 处理接收到的同步数据
 */
public final class SyncMsgReceiverDirect {
	
    /**
     * Only ever set inside getInstance; volatile keeps a half-built object from being seen by the
     * unlocked first check.
     */
    private static volatile SyncMsgReceiverDirect instance = null;

    private SyncMsgReceiverDirect() {}
    
    /**
     * Double-checked locking, so the lock is taken only while no instance exists yet.
     */
    public static SyncMsgReceiverDirect getInstance() {
        if (instance == null) {
            synchronized (SyncMsgReceiverDirect.class) {
                if (instance == null) {
                    instance = new SyncMsgReceiverDirect();
                }
            }
        }
        return instance;
    }
    
    /**
     * Any Throwable here, for example a non-numeric sKey or pf, is only logged, and the 2002 reply
     * is then not sent.
     */
    private static void sendSync2002(ArrayList<SyncMsgDbModel> syncPacketArr) {
        try {
            RouteInfo routeInfo = new RouteInfo();
            int listSize = syncPacketArr.size();
            StringBuilder sb = new StringBuilder();
            List<IntLongMessage> intlongs = new LinkedList<IntLongMessage>();
            IntLongMessage intLong;
            SyncMsgDbModel sr;
            for (int i = 0; i < listSize; i++) {
                sr = syncPacketArr.get(i);
                intLong = new IntLongMessage();
                // The biz name is mapped back to its numeric id through the same app registry that
                // preHandlePacket used to turn the id into a name.
                intLong.start = BizRegistryManager.getRegister(sr.appName).getBizId(sr.biz);
                // sKey and pf hold the decimal strings preHandlePacket made from the segment's
                // size and index, so they parse back to the original numbers.
                intLong.size = Long.parseLong(sr.sKey);
                intLong.index = Integer.valueOf(sr.pf);
                intlongs.add(intLong);
                sb.append(sr.biz).append(":").append(sr.sKey).append(",");
            }
            
            routeInfo.hops = intlongs;
            
            int datalen = 0;
            LogUtils.i("SyncMsgReceiverDirect", "sendSync2002：" + sb.toString());
            byte[] sendMsg = BizTypeCodec.encode(routeInfo, 2002);
            datalen = (sendMsg == null) ? 0 : sendMsg.length;

            // Picks the uplink path from the link mode: the first helper when the link is not
            // maintained internally, otherwise the second.
            if(!LinkManager.getImpl().isLinkTypeMaintainInternal()){
                LinkServiceManagerHelper.getInstance().sendPacketUplinkSync(sendMsg);
            } else {
                LinkServiceManagerHelper2.getInstance().sendPacketUplinkSync(sendMsg);
            }
            
            MonitorSyncLink.createNetAppStatMap().put("count", String.valueOf(syncPacketArr.size()));

            // The event carries the encoded reply length and the first record's sKey, or 0 when
            // the list is empty.
            SyncEventLogger.logEvent("SYNC_2002"//
                    , String.valueOf(System.currentTimeMillis())//
                    , String.valueOf(datalen)//
                    , String.valueOf(syncPacketArr.isEmpty() ? 0 : syncPacketArr.get(0).sKey)
                    , MonitorSyncLink.createNetAppStatMap());//
        } catch (Throwable e) {
            LogUtils.e("SyncMsgReceiverDirect", "sendSync2002: " + " [ TException=" + e + " ]");
        }
    }

    /**
     * 消息入口
     * @param data
     */
    public static void receivePacket(byte[] data) {
        int sOpcode = BizTypeCodec.getOpcode(data);
        LogUtils.i("SyncMsgReceiverDirect", "recvSyncDirectMsg sOpcode:" + sOpcode);
        
        try {
            switch (sOpcode) {
            case 2001:
                // The opcode header is stripped by copying from HEADER_LENGTH to the end before
                // decoding.
                final PageSpec syncDirectPackets = BizTypeCodec.decode(Arrays.copyOfRange(data, BizTypeCodec.HEADER_LENGTH, data.length),
                        PageSpec.class);
                //take effect registry info
                registerPacket(syncDirectPackets);
                // The full packet length, header included, goes to the SYNC_2001 event.
                ArrayList<SyncMsgDbModel> syncPacketArr = preHandlePacket(syncDirectPackets, data.length);
                dispatchSyncPacket(syncPacketArr);
                sendSync2002(syncPacketArr);
                break;
            default:
        		LogUtils.e("SyncMsgReceiverDirect", "processPacket: unknown sOpcode [ sOpcode=" + sOpcode + " ]");
                break;
            }
        } catch (Exception e) {
        	// Exceptions from decoding, registration, pre-handling or dispatch land here and are
        	// logged as a SYNC_EXP event instead of being thrown on.
        	LogUtils.e("SyncMsgReceiverDirect", "processPacket: [ Exception=" + e + " ]");
        	String sOpcodeStr = "recvDirectPacketErr e:" + e;
            SyncEventLogger.logException("SYNC_EXP", String.valueOf(System.currentTimeMillis()), sOpcodeStr, "",
                    MonitorSyncLink.createNetAppStatMap());
        }
    }

    /**
     * Needs a non-empty title, used as the user id, or it throws before logging or building any
     * record. Otherwise it yields one record per segment, with appName from summary.
     */
    private static ArrayList<SyncMsgDbModel> preHandlePacket(PageSpec syncDirectPackets, int packetLen) throws Exception {
        String userId = syncDirectPackets.title;
        if (TextUtils.isEmpty(userId)) {
            LogUtils.e("SyncMsgReceiverDirect", "preHandlePacket: [ packet no userId or cdid ]");
            throw new Exception("packet no userId or cdid");
        }

        SyncEventLogger.logEvent("SYNC_2001"//
                , String.valueOf(System.currentTimeMillis())//
                , String.valueOf(packetLen)//
                , "r"//
                , MonitorSyncLink.createNetAppStatMap());
        ArrayList<SyncMsgDbModel> syncPacketArr = new ArrayList<SyncMsgDbModel>();
        SyncMsgDbModel syncPacket;
        try {
            for (FlagListMessage syncInfo : (List<FlagListMessage>) syncDirectPackets.segments) {
                syncPacket = new SyncMsgDbModel();
                syncPacket.userId = userId;
                syncPacket.appName = syncDirectPackets.summary;
                syncPacket.biz = BizRegistryManager.getRegister(syncDirectPackets.summary).getBizName(syncInfo.count);
                syncPacket.sKey = String.valueOf(syncInfo.size);
                syncPacket.pf = String.valueOf(syncInfo.index);
                List<LargeRecordMessage> records = syncInfo.items;
                for (LargeRecordMessage msgData : records) {
                    // Each pass overwrites md, so after the loop it holds the url of the list's
                    // last item, or stays unset when the list is empty.
                    syncPacket.md = msgData.url;
                }
                LogUtils.i("SyncMsgReceiverDirect", "preHandlePacket:  [ syncPacket=" + syncPacket + " ]");
                syncPacketArr.add(syncPacket);
            }
            
            return syncPacketArr;
        } catch (Exception e) {
            LogUtils.e("SyncMsgReceiverDirect", "preHandlePacket: [ Exception=" + e + " ]");
            throw e;
        }
    }

    /**
     * Each record is dispatched in its own try block, so one failing payload does not stop the
     * ones after it.
     */
    private static void dispatchSyncPacket(ArrayList<SyncMsgDbModel> syncPackets) {
        LogUtils.d("SyncMsgReceiverDirect", "dispatchSyncPacket: ");
        if (syncPackets == null || syncPackets.isEmpty()) {
            LogUtils.w("SyncMsgReceiverDirect", "dispatchSyncPacket: syncPacketArr null or size==0 ");
            return;
        }

        for(SyncMsgDbModel rec: syncPackets) {
            try {
                LinkServiceManagerHelper2.getInstance().processSyncDirectData(rec.md);
            } catch (Exception e) {
                LogUtils.e("SyncMsgReceiverDirect", "dispatchMsgData: [ Exception=" + e + " ]");
            }
        }
    }
    
    /**
     * Every non-null segment registers its biz id, label, visible and active flags under the app
     * named by summary, all sharing the packet's index. The owner, when present, is registered the
     * same way.
     */
    private static void registerPacket(PageSpec packet){
        if(packet == null){
            return;
        }
        AppRegister reg = BizRegistryManager.getRegister(packet.summary);
        if (packet.segments != null) {
            for (FlagListMessage pkt : (List<FlagListMessage>) packet.segments) {
                if (pkt != null) {
                    reg.registerBiz(pkt.count, pkt.label, pkt.visible, packet.index, pkt.active);
                }
            }
        }
        final LongStringBoolMessage owner = packet.owner;
        if (owner != null) {
            reg.registerOwner(owner.count, owner.name, owner.enabled, packet.index);
        }
    }
}
