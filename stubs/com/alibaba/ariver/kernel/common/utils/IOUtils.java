// Stand-in for the Ariver mini-program kernel (host program, not served, not rebuilt): stream helpers.
package com.alibaba.ariver.kernel.common.utils;

import java.io.Closeable;

public class IOUtils {
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
