/*
 * Hashes a file's bytes with MD5 and returns the digest as lower-case hex, or null when the file
 * can't be opened or read.
 */
package com.alipay.multimedia.widget.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 of a file, as lower-case hex; null when it cannot be read.
 */
public class MD5Utils {
    public static String getFileMD5String(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) md.update(buf, 0, n);
            StringBuilder sb = new StringBuilder();
            // %02x keeps leading zeros, so byte 0x0a gives "0a" and the 16-byte digest becomes 32
            // characters.
            for (byte b : md.digest()) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
