// Stand-in for the Ariver mini-program kernel (host program, not served, not rebuilt): stream helpers and a buffer pool.
package com.alibaba.ariver.commonability.file.io;

import java.io.Closeable;

public class H5IOUtils {
    public static byte[] getBuf(int size) {
        return new byte[size];
    }

    public static void returnBuf(byte[] buf) {
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
