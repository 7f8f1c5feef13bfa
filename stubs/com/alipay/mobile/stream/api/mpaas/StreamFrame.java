// Part of the mPaaS streaming RPC stand-in (not served): the framing between MPStreamingRPC and
// a stream gateway stand-in on this machine. Each frame is a type byte, a length and a payload.
// Client to gateway: OPEN (JSON {"op","header"}), DATA (protobuf message), END (sending done).
// Gateway to client: HEADERS (JSON map), DATA, COMPLETED, ERROR (JSON {"code","msg"}).
package com.alipay.mobile.stream.api.mpaas;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class StreamFrame {
    public static final byte OPEN = 'O';
    public static final byte DATA = 'D';
    public static final byte END = 'E';
    public static final byte HEADERS = 'H';
    public static final byte COMPLETED = 'C';
    public static final byte ERROR = 'X';

    public final byte type;
    public final byte[] payload;

    public StreamFrame(byte type, byte[] payload) {
        this.type = type;
        this.payload = payload;
    }

    public static void write(DataOutputStream out, byte type, byte[] payload) throws IOException {
        synchronized (out) {
            out.writeByte(type);
            out.writeInt(payload.length);
            out.write(payload);
            out.flush();
        }
    }

    public static StreamFrame read(DataInputStream in) throws IOException {
        byte type = in.readByte();
        int len = in.readInt();
        if (len < 0 || len > (16 << 20)) {
            throw new IOException("bad frame length " + len);
        }
        byte[] payload = new byte[len];
        in.readFully(payload);
        return new StreamFrame(type, payload);
    }
}
