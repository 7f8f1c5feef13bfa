/*
 * Handles error packets with message id 2. It refreshes the LinkConfig execute time and the
 * service receive time, reads the error code "c", and moves to the next server for codes 1 and 2.
 * It then always asks the service to reconnect.
 */
package push.listener;

import com.alipay.pushsdk.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import push.core.ConnectServerManager;
import push.core.PacketIDFilter;
import push.core.PushService;
import link.LinkConfig;
import link.PacketFilter;
import protocol.Packet;

/**
 * 错误接收<br>
 * 
 */
public class ErrnoPacketListener implements PacketListener {
    private static final String TAG = LogUtil.makeLogTag(ErrnoPacketListener.class);
	private final PushService service;
	ConnectServerManager linkManager;

	public ErrnoPacketListener(PushService service) {
		this.service = service;
        // The server manager is created once per listener and reused for each error packet.
        this.linkManager = new ConnectServerManager(service.getContext());
	}

    /**
     * 功能 :处理服务器返回的错误码<br>
     *
     */
    @Override
    public void processPacket(Packet packet) {
        PacketFilter serverPushFilter = new PacketIDFilter(2);

        /*
         * 处理出错返回包
         */
        if (serverPushFilter.accept(packet)) {
            /*
             * 更新execute处理线程锁定时间
             */
            LinkConfig.updateExecuteTime(System.currentTimeMillis());

            /*
             * 更新最后收到消息时间
             */
            service.setLastReceiveTime(System.currentTimeMillis());

            String jsonStr = packet.getData();
            // -1 is kept only when the data is not valid JSON; a missing "c" key gives 0 from
            // optInt.
            int errno = -1;
            try {
                JSONObject json = new JSONObject(jsonStr);
                errno = json.optInt("c");
            } catch (JSONException e) {
                LogUtil.e(e);
            }
            LogUtil.d(TAG, "processPacket() errno=" + errno);
            // For example, c=1 rotates to the next server and then reconnects, while c=5 or -1
            // reconnects to the current server.
            if ((errno == 1) || (errno == 2)) { // 服务器需要更换
                linkManager.toNextServer();
            }

            service.reconnect();
        }
    }
}
