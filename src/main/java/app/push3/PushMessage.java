/*
 * Parses push payloads into one message value from either of two JSON shapes. fromBytes reads flat
 * fields straight from the payload. fromBData reads a key plus an embedded bData string through
 * BDataBean, and derives style, bizType and action from it. The style and bizType strings then
 * decide isDiagnosis and isSilent, and fields a parser does not set stay null or 0.
 */
package app.push3;

import android.text.TextUtils;

import com.alipay.pushsdk.data.BDataBean;
import com.alipay.pushsdk.util.log.LogUtil;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessage {

    private String content;

    private String key;

    private String title;

    private String uri;

    private String msgId;

    private String principalId;

    private int principalType;
    private String customId;

    private String imageUrl;
    private String msgExt;
    private String analysis;
    private String iconUrl;

    /**
     * 消息动作，默认为 0
     */
    private int action;

    private int commandType;

    private String bizType;

    private String style;

    private int commandVersion;

    /**
     * 实例化消息对象
     */
    public static PushMessage fromBytes(byte[] data) throws JSONException {
        // Decodes with the platform default charset, so the payload bytes must be in that
        // encoding.
        String raw = new String(data, Charset.defaultCharset());
        JSONObject jPayload = new JSONObject(raw);
        LogUtil.d("mPush.Message", "create message from raw string = " + raw);
        PushMessage msg = new PushMessage();
        // optString gives an empty string rather than null for a missing key, and optInt gives 0,
        // so absent fields never fail parsing; only invalid JSON throws.
        msg.content = jPayload.optString("content");
        msg.msgId = jPayload.optString("tMsgId");
        msg.key = jPayload.optString("k");
        msg.title = jPayload.optString("title");
        msg.principalId = jPayload.optString("principalId");
        msg.principalType = jPayload.optInt("principalType");
        msg.commandType = jPayload.optInt("commandType");
        msg.commandVersion = jPayload.optInt("commandVersion");
        msg.uri = jPayload.optString("uri");
        // style and bizType default to "0" when absent, which keeps isDiagnosis and isSilent
        // false.
        msg.style = jPayload.optString("style",
                "0");
        msg.bizType = jPayload.optString("bizType",
                "0");
        msg.action = jPayload.optInt("action",
                0);
        msg.msgExt = jPayload.optString("msgExt");
        msg.analysis = jPayload.optString("analysis");
        msg.imageUrl = jPayload.optString("imageUrl");
        msg.iconUrl = jPayload.optString("iconUrl");
        return msg;
    }

    public static PushMessage fromBData(String jPayload) throws JSONException {
        JSONObject jo = new JSONObject(jPayload);
        String key = jo.optString("k");
        String rawData = jo.optString("bData");
        // A payload without a non-empty "k" yields null rather than a message, so callers must
        // check for null.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        BDataBean bDataBean = BDataBean.parse(rawData);
        PushMessage rpcmMsg = new PushMessage();
        rpcmMsg.content = bDataBean.getContent();
        rpcmMsg.key = key;
        rpcmMsg.title = bDataBean.getTitle();
        rpcmMsg.uri = bDataBean.getUrl();
        rpcmMsg.customId = bDataBean.getCustomId();
        rpcmMsg.style = resolveStyle(bDataBean);
        // bizType follows style here: only style "2" gives "1", so every style "2" message from
        // this path satisfies isDiagnosis.
        rpcmMsg.bizType = rpcmMsg.style.equals("2") ? "1" : "0";
        // Only the exact string "0" maps to action 0; any other value, including an empty one,
        // becomes 1.
        rpcmMsg.action = bDataBean.getAction().equals("0") ? 0 : 1;
        rpcmMsg.msgExt = bDataBean.getParams();
        rpcmMsg.imageUrl = bDataBean.getImageUrl();
        rpcmMsg.iconUrl = bDataBean.getIconUrl();
        return rpcmMsg;
    }

    /**
     * Chooses the style code. A message that is not silent gives "0". A silent one with the
     * diagnosis template code, or with the fixed diagnosis title, gives "2", and any other silent
     * one gives "4".
     */
    private static String resolveStyle(BDataBean bDataBean) {
        if (!bDataBean.isSilent()) {
            return "0";
        }
        // Params that are not valid JSON fall through the catch to "4", so such a message is still
        // classed as silent.
        try {
            JSONObject params = new JSONObject(bDataBean.getParams());
            // ALIMpsTemplateCode wins when present; otherwise templateCode is used, and with both
            // missing the code is an empty string.
            String templateCode = params.optString("ALIMpsTemplateCode",
                    params.optString("templateCode"));
            if ("MANALISYS_DIAGNOSIS_TASK".equals(templateCode)) {
                return "2";
            } else if ("诊断任务".equals(bDataBean.getTitle())) {
                return "2";
            }
        } catch (JSONException e) {
            // 不理
        }
        return "4";
    }

    public int getAction() {
        return this.action;
    }

    public String getContent() {
        return content;
    }

    public String getCustomId() {
        return customId;
    }

    public String getAnalysis() {
        return analysis;
    }

    public String getMsgExt() {
        return msgExt;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getUri() {
        return uri;
    }

    public String getPrincipalId() {
        return principalId;
    }

    public int getPrincipalType() {
        return principalType;
    }

    /**
     * True only when both codes match, style "2" with bizType "1".
     */
    public boolean isDiagnosis() {
        return "2".equals(style) && "1".equals(bizType);
    }

    /**
     * Matches style "4", which fromBData gives to silent messages that are not diagnosis tasks.
     */
    public boolean isSilent() {
        return "4".equals(style);
    }
}
