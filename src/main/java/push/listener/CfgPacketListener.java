/*
 * Handles server configuration packets with message id 14. processPacket reads the nested
 * "ServerCfg" JSON string and hands it to parseConfig. parseConfig stores an ad token and
 * announces it by starting a service. It also writes keep-alive, reconnect, heartbeat and control
 * settings into the static LinkConfig, and saves a server list through ConnectServerManager. Those
 * values are shared with the rest of the link code.
 */
package push.listener;

import android.content.Context;
import android.content.Intent;

import com.alipay.pushsdk.content.OreoServiceUnlimited;
import com.alipay.pushsdk.push.PushAppInfo;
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
 * 下发配置接收<br>
 * 
 */
public class CfgPacketListener implements PacketListener {
    private static final String TAG = LogUtil.makeLogTag(CfgPacketListener.class);
    private final PushService service;

    public CfgPacketListener(PushService service) {
        this.service = service;
    }

	/**
	 * 功能 :解析当前配置<br>
	 * 
	 * 
	 */
	private void parseConfig(String config) {
		// optString returns an empty string, not null, for a missing key, so the length check is
		// what skips an absent token.
		String adToken = null;
        try {
            JSONObject json = new JSONObject(config);
            adToken = json.optString("adToken");
            if (adToken != null && adToken.length() > 0) {
                PushAppInfo pushAppInfo = new PushAppInfo(service.getContext());
                pushAppInfo.setAppToken(adToken);
                Context context = service.getContext();
                // The action and category are both built from the host package name, and
                // setPackage keeps the intent inside the same app.
                String action = context.getPackageName() + ".push.action.REGISTRATION_ID";
                Intent intent = new Intent(action);
                intent.setPackage(context.getPackageName());
                intent.putExtra("push_adtoken", adToken);
                intent.addCategory(context.getPackageName());
                // The token reaches the app through this service intent, carried in the
                // "push_adtoken" extra, after it has been saved in PushAppInfo.
                OreoServiceUnlimited.startService(context, intent);
                LogUtil.d(TAG, "CfgPacketListenerImpl startService with appToken=" + adToken + " action:" + intent.getAction());
            }

            // optInt yields 0 when the key is missing, so a config without these keys still
            // overwrites both LinkConfig values with 0.
            LinkConfig.setKeepLiveTime(json.optInt("keepLiveTime"));
            LinkConfig.setReconnectTime(json.optInt("reconnectTime"));
            String serverList = json.optString("serverList");
            if (serverList != null && serverList.length() > 0) {
                // The server list is saved only when present; an empty or missing value leaves the
                // earlier list in place.
                ConnectServerManager connectServerManager = new ConnectServerManager(service.getContext());
                connectServerManager.setServerList(serverList);
            }

            String heartTimeout = json.optString("heartTimeout");
            if (heartTimeout != null && heartTimeout.length() > 0) {
            	// A value that is not numeric throws NumberFormatException, which the
            	// JSONException handler below does not catch.
            	LinkConfig.setHeartTimeout(Integer.parseInt(heartTimeout));
            }

            String ctrlSelf = json.optString("ctrlSelf");
            // Only the text "false", in any letter case, turns the flag off. A missing key gives
            // "", so it is set to true.
            if (ctrlSelf != null && ctrlSelf.equalsIgnoreCase("false")) {
                LinkConfig.setCtrlSelf(false);
            } else {
                LinkConfig.setCtrlSelf(true);
            }

            String ctrlAlways = json.optString("ctrlAlways");
            // Same rule as ctrlSelf: for example "FALSE" gives false, while "no" or a missing key
            // gives true.
            if (ctrlAlways != null && ctrlAlways.equalsIgnoreCase("false")) {
                LinkConfig.setCtrlAlways(false);
            } else {
                LinkConfig.setCtrlAlways(true);
            }
            LogUtil.d(TAG, "parseCfgLinkHold ctrlAlways=" + LinkConfig.isCtrlAlways() + ", ctrlSelf=" + LinkConfig.isCtrlSelf());

            LogUtil.d(TAG, "parseCfgLinkHold() reconnectTime=" + LinkConfig.getReconnectTime() + "s, keepLiveTime=" + LinkConfig.getKeepLiveTime()
                    + "s, serverList=" + serverList);
        } catch (JSONException e) {
            LogUtil.e(e);
        }
	}

	/**
	 * 功能 :处理消息<br>
	 * 
	 */
	@Override
	public void processPacket(Packet packet) {
		// Only packets whose id is 14 get through the filter; any other packet is ignored here.
		PacketFilter srvPushFilter = new PacketIDFilter(14);

		/*
		 * 处理Server端推送的配置数据包
		 */
		if (srvPushFilter.accept(packet)) {
			String data = packet.getData();
			try {
				JSONObject json = new JSONObject(data);
				// If "ServerCfg" is missing, parseConfig gets "", which fails to parse and is only
				// logged there.
				String config = json.optString("ServerCfg");
				LogUtil.d(TAG, "processPacket() ServerCfg=" + config);

				this.parseConfig(config);
			} catch (JSONException e) {
                LogUtil.e(e);
			}
		}
	}
}
