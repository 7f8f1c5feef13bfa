/*
 * Extracts a zip archive from a file path or an input stream into a directory, entry by entry.
 * Entry names are appended directly to outputPath, and extraction stops with false at the first
 * entry whose name contains .., a backslash or a percent sign. It returns true only after all
 * entries are written; any exception is logged and yields false.
 */
package com.mpaas.cdp.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipHelper {

    private static void closeQuietly(Closeable closeable) {
        try {
            // Logs an IOException from close instead of propagating it.
            closeable.close();
        } catch (IOException e) {
            Log.w("ZipHelper", e);
        }
    }
    public static boolean unZip(String zipFilePath, String outputPath) {
        try {
            // The stream is handed to the other overload, whose finally block closes it through
            // the ZipInputStream; a missing file returns false.
            final InputStream is = new FileInputStream(zipFilePath);
            return unZip(is, outputPath);
        } catch (FileNotFoundException e) {
            Log.w("ZipHelper", e);
            return false;
        }
    }

    public static boolean unZip(InputStream is, String outputPath) {
        ZipInputStream zipIn = null;
        byte[] buffer = new byte[8192];
        try {
            zipIn = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry entry = null;
            while ((entry = zipIn.getNextEntry()) != null) {
                String zipName = entry.getName();
                // An entry name with .. could resolve outside outputPath; files from earlier
                // entries remain on disk when this returns false.
                if (zipName != null && (zipName.contains("..") || zipName.contains("\\") || zipName.contains("%"))) {
                    AdLog.w("unsafe file!");
                    return false;
                }

                // outputPath needs a trailing separator: "/data/out/" with "a/b.txt" gives
                // /data/out/a/b.txt, but "/data/out" gives /data/outa/b.txt.
                File file = new File(outputPath + entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    File dir = file.getParentFile();
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        int len = 0;
                        // The 8 KB buffer is reused for every entry; read returns -1 at the end of
                        // the current entry.
                        while ((len = zipIn.read(buffer)) > 0) {
                            fos.write(buffer, 0, len);
                        }
                    } finally {
                        closeQuietly(fos);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            Log.w("ZipHelper", e);
        } finally {
            try {
                if (null != zipIn) {
                    // Closing the ZipInputStream also closes the wrapped caller stream.
                    zipIn.closeEntry();
                    zipIn.close();
                }
            } catch (IOException e) {
                Log.w("ZipHelper", e);
            }
        }
        return false;
    }

}
