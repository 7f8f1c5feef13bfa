/*
 * Passes each push message through a fixed three-handler chain and then hands the same message to
 * the sender. The chain is built once in the constructor, in the order session, retry, timeout,
 * and is reused for every dispatch.
 */
package mpush.dispatch;

import app.push3.PushMessage;

import mpush.chain.PacketHandlerChain;
import mpush.chain.RetryHandler;
import mpush.chain.SessionHandler;
import mpush.chain.TimeoutHandler;

import android.content.Context;

import com.alipay.pushsdk.util.log.LogUtil;
import com.alipay.pushsdk.v2.IMessageSender;

public class PacketDispatcher
{
	private final Context context;
	private final IMessageSender sender;
	private PacketHandlerChain chain;
	
	public PacketDispatcher(final Context context, final IMessageSender sender)
	{
		this.context = context;
		this.sender = sender;
		this.chain = this.buildChain();
	}
	
	private PacketHandlerChain buildChain()
	{
		return new PacketHandlerChain.ChainBuilder()
			.add(new SessionHandler(this.context))
			.add(new RetryHandler(this.context))
			.add(new TimeoutHandler(this.context)).build();
	}
	
	public void dispatch(final PushMessage msg)
	{
		final String TAG = "mPush" + ".PacketDataDispatcher";
		
		LogUtil.d(TAG, "dispatch message to client...");
		// The chain runs before send, so the message reaches the sender only after handle returns
		// without throwing.
		this.chain.handle(msg);
		LogUtil.d(TAG, "sending ack message...");
		this.sender.send(msg);
	}
}
