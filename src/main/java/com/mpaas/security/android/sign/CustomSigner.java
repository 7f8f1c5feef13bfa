package com.mpaas.security.android.sign;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The custom sign type: a SHA-256 digest of the content, in hex; null when there is no content.
 */
public class CustomSigner {

    public static String sign(String content) {
        if (content == null) {
            return null;
        }
        try {
            return ClientSigner.hex(MessageDigest.getInstance("SHA-256").digest(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }
}
