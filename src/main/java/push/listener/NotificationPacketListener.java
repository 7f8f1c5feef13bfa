/*
 * Handles pushed notifications with message id 4. Each accepted packet refreshes the execute and
 * receive times. Its data is parsed into a PushMessage and handed to a PacketDispatcher. The
 * dispatcher was built with an IMessageSender that can send an acknowledgement packet back over
 * the service connection.
 */
package push.listener;

import com.alipay.pushsdk.util.log.LogUtil;
import com.alipay.pushsdk.v2.IMessageSender;

import org.json.JSONException;
import org.json.JSONObject;

import mpush.dispatch.PacketDispatcher;
import push.core.PacketIDFilter;
import push.core.PushService;
import link.LinkConfig;
import link.PacketFilter;
import protocol.Packet;
import protocol.PushPacket;
import app.push3.PushMessage;

/**
 * 消息接收<br>
 * 
 */
public class NotificationPacketListener implements PacketListener {
    private static final String TAG = LogUtil.makeLogTag(NotificationPacketListener.class);

    /**
     * One filter instance is shared by all calls, because only id 4 is ever matched.
     */
    private final PacketFilter packetFilter = new PacketIDFilter(4);
	private final PacketDispatcher messageHandler;
	private final PushService service;
	

	public NotificationPacketListener(PushService service) {
		this.service = service;
		// messageSender is a field initializer, so it is already assigned when the constructor
		// body passes it here.
		this.messageHandler = new PacketDispatcher(service.getContext(), messageSender);
	}

    /**
     * The acknowledgement carries id 4 and msgType 1, with data such as {"k":"<message key>"}, so
     * the server can match it to the notification.
     */
    private final IMessageSender messageSender = new IMessageSender() {
        @Override
        public void send(PushMessage message) {
            try {
                Packet respPacket = new PushPacket();
                respPacket.setMsgId(4);

                respPacket.setMsgType(1);
                JSONObject dataResp = new JSONObject();
                dataResp.put("k", message.getKey());
                respPacket.setData(dataResp.toString());

                LogUtil.d(TAG, "processPacket() respPacket will be sent. dataResp:" + dataResp.toString());
                service.getConnection().sendPacket(respPacket);
            } catch (Exception e) {
                LogUtil.w(TAG, "Error occurred " + e.getMessage());
            }
        }
    };

    /**
     * 功能 :处理服务器push的消息<br>
     *
     */
    private void handleNotification(Packet packet) {

        if (!packetFilter.accept(packet)) {
            LogUtil.d(TAG, "Not a notification message, skip.");
            return;
        }

        /*
         * 更新execute处理线程锁定时间
         */
        LinkConfig.updateExecuteTime(System.currentTimeMillis());

        /*
         * 更新最后收到消息时间
         */
        service.setLastReceiveTime(System.currentTimeMillis());
        try {
            // If the data can't be parsed, the message is dropped and never reaches the
            // dispatcher.
            PushMessage msg = PushMessage.fromBData(packet.getData());
            messageHandler.dispatch(msg);
        } catch (JSONException e) {
            LogUtil.w(TAG, "error in creating message objects, e = " + e.getMessage());
        }
    }

	/**
	 * 功能 :处理消息<br>
	 * 
	 */
	@Override
	public void processPacket(Packet packet) {
        handleNotification(packet);
    }
}
