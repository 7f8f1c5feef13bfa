package protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A packet on the wire: one byte id, one byte type, a four-byte big-endian length and the data as
 * UTF-8.
 */
public class PushPacket extends Packet {
    static final int MAX_DATA = 1 << 20;

    public PushPacket() {
    }

    public PushPacket(int msgId, int msgType, String data) {
        setMsgId(msgId);
        setMsgType(msgType);
        setData(data);
    }

    public void writeTo(OutputStream out) throws IOException {
        byte[] body = getData().getBytes(StandardCharsets.UTF_8);
        DataOutputStream dataOut = new DataOutputStream(out);
        dataOut.writeByte(getPacketId());
        dataOut.writeByte(getMsgType());
        dataOut.writeInt(body.length);
        dataOut.write(body);
        dataOut.flush();
    }

    /** Reads the next packet; throws EOFException at the end of the stream. */
    public static PushPacket readFrom(InputStream in) throws IOException {
        DataInputStream dataIn = new DataInputStream(in);
        int id = dataIn.readUnsignedByte();
        int type = dataIn.readUnsignedByte();
        int len = dataIn.readInt();
        if (len < 0 || len > MAX_DATA) {
            throw new IOException("bad packet length " + len);
        }
        byte[] body = new byte[len];
        dataIn.readFully(body);
        return new PushPacket(id, type, new String(body, StandardCharsets.UTF_8));
    }
}
