/*
 * Builds a JSON acknowledgement for a received push message and posts it through the singleton
 * network manager. The principal id fills both userId and principalId, the message key goes under
 * k, and the principal type is sent as a string; every other field is a fixed constant. If
 * building the JSON throws, a warning is logged and nothing is posted.
 */
package ack.sender;

import app.push3.PushMessage;

import com.alipay.mobile.common.amnet.api.AmnetManagerBeanFactory;
import com.alipay.mobile.common.amnet.api.model.AmnetPost;
import com.alipay.pushsdk.util.log.LogUtil;
import com.alipay.pushsdk.v2.IMessageSender;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class AmnetAckSender implements IMessageSender {
    @Override
    public void send(PushMessage message) {
        AmnetPost post = new AmnetPost();
        try {
            JSONObject ack = new JSONObject();
            ack.put("userId", message.getPrincipalId());
            ack.put("k", message.getKey());
            ack.put("commandType", 104);
            ack.put("commandVersion", 4);
            ack.put("rc", 200);
            ack.put("principalId", message.getPrincipalId());
            ack.put("principalType", String.valueOf(message.getPrincipalType()));
            // Encoded with the platform default charset, so the bytes sent depend on the device
            // setting.
            post.body = ack.toString().getBytes(Charset.defaultCharset());
            post.channel = 4;
            AmnetManagerBeanFactory.getSingletonAmnetManager().post(post);
        } catch (JSONException e) {
            LogUtil.w("mPush.AmnetAckSender", "error in creating message, e " + e.getMessage());
        }
        // Logged whether or not the post was made.
        LogUtil.d("mPush.AmnetAckSender", "sent ack message." + message);
    }

}
