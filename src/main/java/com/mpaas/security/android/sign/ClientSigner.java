/*
 * Turns a SignRequest into a SignResult by checking the sign type in a fixed order (MD5, SHA-256,
 * then the two HMACs) and hex-encoding the raw output. The result is marked successful only after
 * a digest has been written. Every early return, and any exception from the crypto providers,
 * yields an error result instead.
 */
package com.mpaas.security.android.sign;

import android.text.TextUtils;

import com.alipay.mobile.common.netsdkextdependapi.security.SignRequest;
import com.alipay.mobile.common.netsdkextdependapi.security.SignResult;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs on the client when no security SDK is packaged: MD5 and SHA-256 digests of the content,
 * HMAC-SHA1 and HMAC-SHA256 keyed with the request's auth code. Atlas, SM3 and custom types, and
 * an HMAC without an auth code, give an error result.
 */
public class ClientSigner {

    public static SignResult sign(SignRequest request) {
        if (request == null || request.content == null) {
            return SignResult.newErrorResult("client sign: no content");
        }
        // Content is hashed as UTF-8 bytes, so the same text signs identically whatever the
        // device's default charset.
        byte[] data = request.content.getBytes(StandardCharsets.UTF_8);
        SignResult result = new SignResult();
        result.signType = request.signType;
        try {
            if (request.isSignTypeMD5()) {
                result.sign = hex(MessageDigest.getInstance("MD5").digest(data));
            } else if (request.isSignTypeSHA256()) {
                result.sign = hex(MessageDigest.getInstance("SHA-256").digest(data));
            } else if (request.isSignTypeHmacSha1() || request.isSignTypeHMACSHA256()) {
                // The auth code is the HMAC key, so HMAC is refused when there is none.
                if (TextUtils.isEmpty(request.authCode)) {
                    return SignResult.newErrorResult("client sign: no authCode for hmac");
                }
                String algorithm = request.isSignTypeHmacSha1() ? "HmacSHA1" : "HmacSHA256";
                Mac mac = Mac.getInstance(algorithm);
                mac.init(new SecretKeySpec(request.authCode.getBytes(StandardCharsets.UTF_8), algorithm));
                result.sign = hex(mac.doFinal(data));
            } else {
                return SignResult.newErrorResult("client sign: sign type " + request.signType + " not supported");
            }
        } catch (Exception e) {
            return SignResult.newErrorResult("client sign: " + e);
        }
        result.setSuccess(true);
        return result;
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte becomes two lowercase hex digits, with a negative byte read as unsigned,
            // so -1 gives "ff"; a 16-byte MD5 digest gives 32 characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
