package protocol;

/**
 * One packet of the own push link: its id (0 register, 2 errno, 3 heartbeat, 4 notification,
 * 14 server config), its type (0 sent first, 1 the reply) and its JSON text.
 */
public abstract class Packet {
    private int msgId;
    private int msgType;
    private String data = "";

    public int getPacketId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data == null ? "" : data;
    }
}
