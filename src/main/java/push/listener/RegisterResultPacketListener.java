/*
 * Handles registration result packets with message id 0. The service is marked connected at once,
 * and the execute and receive times are refreshed. The "result" field then decides success. A
 * result of exactly "100" leads to onConnectionAlive. Any other value still calls
 * onRegisterResult. Unparsable data marks the service disconnected again.
 */
package push.listener;

import com.alipay.pushsdk.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import push.core.PacketIDFilter;
import push.core.PushService;
import link.LinkConfig;
import link.PacketFilter;
import protocol.Packet;

/**
 * 注册结果接收<br>
 * 
 */
public class RegisterResultPacketListener implements PacketListener {
    private static final String TAG = LogUtil.makeLogTag(RegisterResultPacketListener.class);

    private final PushService service;
	
	public RegisterResultPacketListener(PushService service) {
		this.service = service;
	}

	/**
	 * 功能 :处理返回的注册<br>
	 * 
	 */
	@Override
	public void processPacket(Packet packet) {
		PacketFilter functionFilter = new PacketIDFilter(0);

		/*
		 * 处理推服务器端的返回的注册信息数据包
		 */
		if (functionFilter.accept(packet)) {
        	/*
        	 * 设置连接服务器成功标志为成功
        	 */
            service.setConnected(true);

        	/*
        	 * 更新Execute线程超时时间
        	 */
        	LinkConfig.updateExecuteTime(System.currentTimeMillis());

			/*
			 * 更新service内lastReceiveTime
			 */
			service.setLastReceiveTime(System.currentTimeMillis());
			
			String jsonStr = packet.getData();
			// result 不为 100 或解析失败时清除
			boolean isRegisterSuccess = true;
			try {
				JSONObject json = new JSONObject(jsonStr);
				String result = json.optString("result");
				// The result must be the exact string "100"; a missing key yields "", and a value
				// like "101" both count as failure.
				if (result!= null && result.equals("100")) {
					LogUtil.d(TAG, "processPacket result=100");
				} else {
					isRegisterSuccess = false;
				}
				
                // This runs for both success and failure codes, but it is skipped when the JSON
                // can't be parsed.
                service.onRegisterResult();
			} catch (JSONException e) {
                service.setConnected(false);
                isRegisterSuccess = false;
                LogUtil.e(e);
			}
			
			// Only a "100" result marks the connection alive; other results update the flags and
			// do nothing more.
			if (isRegisterSuccess) {
	            service.onConnectionAlive();
			}
		}
	}
}
