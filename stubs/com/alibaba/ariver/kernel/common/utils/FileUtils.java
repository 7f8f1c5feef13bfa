// Stand-in for the Ariver mini-program kernel (host program, not served, not rebuilt): file name helpers.
package com.alibaba.ariver.kernel.common.utils;

public class FileUtils {
    /** The text after the last dot of the path's last segment, or "". */
    public static String getExtension(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
