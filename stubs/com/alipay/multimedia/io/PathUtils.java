// Stand-in for the multimedia SDK's path helper: a file:// URI becomes a plain path.
package com.alipay.multimedia.io;

public class PathUtils {
    public static String trimFilePath(String path) {
        return path != null && path.startsWith("file://") ? path.substring("file://".length()) : path;
    }
}
