/*
 * Handles heartbeat packets with message id 3. Each one refreshes the execute and receive times. A
 * heartbeat with msgType 0 is answered on the service connection with a msgType 1 heartbeat, and
 * the service is then told the connection is alive.
 */
package push.listener;

import com.alipay.pushsdk.util.log.LogUtil;

import push.core.PacketIDFilter;
import push.core.PushService;
import link.LinkConfig;
import link.PacketFilter;
import protocol.Packet;
import protocol.PushPacket;

/**
 * 心跳接收<br>
 * 
 */
public class HeartBeatPacketListener implements PacketListener {
    private static final String TAG = LogUtil.makeLogTag(HeartBeatPacketListener.class);
    private final PushService service;

	public HeartBeatPacketListener(PushService service) {
		this.service = service;
	}

	/**
	 * 功能 :处理心跳包<br>
	 * 
	 */
	@Override
	public void processPacket(Packet packet) {
		PacketFilter heartBeatFilter = new PacketIDFilter(3);

		/*
		 * 处理心跳包, 更新心跳时间
		 */
		if (heartBeatFilter.accept(packet)) {
        	/*
        	 * 更新Execute线程超时时间
        	 */
        	LinkConfig.updateExecuteTime(System.currentTimeMillis());

			/*
			 * 更新service内lastReceiveTime
			 */
			service.setLastReceiveTime(System.currentTimeMillis());
			
			LogUtil.d(TAG, "processPacket() got one HeartBeatPacket from Server!");
			
			/*
			 * msgType 为 0 时向对方回复心跳包
			 */
			if (packet.getMsgType() == 0) {
				Packet reply;
        		try {
            		reply = new PushPacket();
            		reply.setMsgId(3);

            		reply.setMsgType(1);
            		reply.setData("");
        		} catch(Exception e) {
                    LogUtil.e(e);
                    // If the reply can't be built, the method returns before onConnectionAlive, so
                    // that heartbeat does not mark the link alive.
                    return;
        		}

        		service.getConnection().sendPacket(reply);
			}
			
			service.onConnectionAlive();
		}
	}
}
