/*
 * Small file helpers for whole-file UTF-8 reads, path joining, existence checks, recursive
 * deletion, and file creation with parent folders. IO failures in read and create come back as
 * null or false rather than as exceptions.
 */
package com.mpaas.cube.adapter.api.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers of the cube adapter.
 */
public class FileUtils {

    /**
     * Reads a UTF-8 text file; null when it cannot be read.
     */
    public static String read(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // Decoding once at the end keeps a multi-byte UTF-8 character that straddles two 4 KB
            // chunks intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            MPCubeLogger.e("MPCube_FileUtils", "read " + path, e);
            return null;
        } finally {
            // Runs on both success and failure; in is still null if opening failed, and
            // closeQuietly ignores that.
            closeQuietly(in);
        }
    }

    public static String combinePath(String dir, String name) {
        return new File(dir, name).getPath();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    /**
     * Deletes a file or a whole folder.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles is null for a plain file, which ends the recursion; children are deleted first
        // because File.delete fails on a non-empty folder.
        File[] children = file.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        // Only this entry's delete counts toward the result, so a child that could not be removed
        // shows up as this folder's delete failing.
        return file.delete();
    }

    /**
     * Creates an empty file and its parent folders; true when the file exists afterwards.
     */
    public static boolean create(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is ignored; if it failed, createNewFile throws and the method
            // returns false.
            parent.mkdirs();
        }
        try {
            // An existing file counts as success and is left untouched, not truncated.
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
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
