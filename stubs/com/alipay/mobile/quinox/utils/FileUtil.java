// Stand-in for the mPaaS quinox framework's file helpers: recursive delete, copies and listings.
package com.alipay.mobile.quinox.utils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class FileUtil {
    private FileUtil() {
    }

    /** Deletes a file or a directory with all it holds; true when nothing is left. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) return true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteFile(child);
        }
        return file.delete();
    }

    public static boolean deleteSingleFile(String path) {
        File file = new File(path);
        return !file.exists() || (file.isFile() && file.delete());
    }

    public static boolean deleteSingleFileImmediately(String path) {
        return deleteSingleFileImmediately(new File(path));
    }

    public static boolean deleteSingleFileImmediately(File file) {
        return !file.exists() || file.delete();
    }

    public static boolean copyFile(File from, File to) {
        try {
            copySingleFile(from, to);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void copySingleFile(File from, File to) throws IOException {
        File parent = to.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) throw new IOException("Failed to mkdirs: " + parent);
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    public static File[] listFiles(File dir) {
        File[] files = dir.listFiles();
        return files == null ? new File[0] : files;
    }

    public static File[] listFiles(File dir, FilenameFilter filter) {
        File[] files = dir.listFiles(filter);
        return files == null ? new File[0] : files;
    }
}
