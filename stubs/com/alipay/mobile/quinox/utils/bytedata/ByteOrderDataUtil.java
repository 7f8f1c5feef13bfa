// Stand-in for the quinox framework's byte helper (not served): strings as a big-endian int length
// and UTF-8 bytes; a length of -1 is null.
package com.alipay.mobile.quinox.utils.bytedata;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class ByteOrderDataUtil {
    public static void writeString(OutputStream out, String s) throws IOException {
        DataOutputStream data = new DataOutputStream(out);
        if (s == null) {
            data.writeInt(-1);
        } else {
            byte[] b = s.getBytes(StandardCharsets.UTF_8);
            data.writeInt(b.length);
            data.write(b);
        }
        data.flush();
    }

    public static String readString(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        int n = data.readInt();
        if (n < 0) return null;
        byte[] b = new byte[n];
        data.readFully(b);
        return new String(b, StandardCharsets.UTF_8);
    }
}
