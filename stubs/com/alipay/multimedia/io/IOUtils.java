// Stand-in for the multimedia SDK's stream helper.
package com.alipay.multimedia.io;

import java.io.Closeable;

public class IOUtils {
    public static void closeQuietly(Closeable c) {
        try {
            if (c != null) c.close();
        } catch (Exception ignored) {
        }
    }
}
