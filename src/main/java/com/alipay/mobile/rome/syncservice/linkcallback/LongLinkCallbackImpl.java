package com.alipay.mobile.rome.syncservice.linkcallback;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.handler.ArrivedHandler;
import com.alipay.mobile.rome.syncservice.handler.BaseSyncHandler;
import com.alipay.mobile.rome.syncservice.handler.BizPushHandler;
import com.alipay.mobile.rome.syncservice.handler.TopicHandler;
import com.alipay.mobile.rome.syncservice.sync2.direct.SyncMsgReceiverDirect;
import com.alipay.mobile.rome.syncservice.util.BizTypeCodec;

/**
 * Receives the sync packets of the long link and hands each to the handler of its opcode: 2001
 * direct sync data, 6005 biz push, 7001 arrived notice, 9001 topic messages.
 */
public class LongLinkCallbackImpl {
    private final BaseSyncHandler bizPushHandler = new BizPushHandler();
    private final BaseSyncHandler arrivedHandler = new ArrivedHandler();
    private final BaseSyncHandler topicHandler = new TopicHandler();

    /** False when no handler takes the packet's opcode. */
    public boolean onReceivePacket(byte[] packet) {
        int opcode = BizTypeCodec.getOpcode(packet);
        switch (opcode) {
            case 2001:
                SyncMsgReceiverDirect.receivePacket(packet);
                return true;
            case 6005:
                bizPushHandler.handle(packet);
                return true;
            case 7001:
                arrivedHandler.handle(packet);
                return true;
            case 9001:
                topicHandler.handle(packet);
                return true;
            default:
                LogUtils.w("LongLinkCallbackImpl", "no handler for opcode " + opcode);
                return false;
        }
    }
}
