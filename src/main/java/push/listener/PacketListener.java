package push.listener;

import protocol.Packet;

/**
 * PacketListener接口定义了所有数据包监听器类必须实现的处理数据包接口。<br>
 * 
 */
public interface PacketListener {

	/**
	 * 按照指定的过滤模式（见{@link link.PacketFilter#accept(Packet)}）接收到数据包后的处理。<br>
	 * 
	 * @param packet
	 *            所要处理的数据包
	 */
	void processPacket(Packet packet);

}
