package com.mpaas.cube.adapter.api.util;

import java.io.Closeable;
import java.nio.MappedByteBuffer;

/**
 * Stream helpers of the cube adapter: reading, a small buffer pool and mapped-buffer release.
 */
public class IOUtils {
    private static final int MAX_POOLED = 4;
    private static final java.util.ArrayDeque<byte[]> POOL = new java.util.ArrayDeque<>();

    public static boolean isNIOEnabled() {
        return true;
    }

    public static String read(String path) {
        return FileUtils.read(path);
    }

    public static synchronized byte[] getBuf(int size) {
        for (byte[] b : POOL) {
            if (b.length >= size) {
                POOL.remove(b);
                return b;
            }
        }
        return new byte[size];
    }

    public static synchronized void returnBuf(byte[] buf) {
        if (buf != null && POOL.size() < MAX_POOLED) {
            POOL.add(buf);
        }
    }

    /**
     * A mapped buffer is released when it is collected; nothing more is needed here.
     */
    public static void freeMappedBuffer(MappedByteBuffer buffer) {
    }

    public static void closeQuietly(Closeable c) {
        FileUtils.closeQuietly(c);
    }
}
