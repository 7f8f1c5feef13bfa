// Stand-in for the Ariver mini-program kernel (host program, not served, not rebuilt): file helpers.
package com.alibaba.ariver.commonability.file;

import java.io.File;
import java.io.IOException;

public class H5FileUtil {
    /** The extension of the url's last path segment (query and fragment left out), or "". */
    public static String getFileExtensionFromUrl(String url) {
        if (url == null) {
            return "";
        }
        String path = url.split("[?#]", 2)[0];
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** Creates the file and its folders; true when the file exists afterwards. */
    public static boolean create(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile() || file.isFile();
        } catch (IOException e) {
            return false;
        }
    }
}
