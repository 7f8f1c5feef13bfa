// Stand-in for the SecurityGuard SDK's signature component: signs paramMap's INPUT by requestType
// (3 HMAC-SHA1, 4 MD5, 5 HMAC-SHA256 over the ATLAS-marked input, 10 HMAC-SHA256, 11 SHA-256) with the
// secret kept for the app key and auth code; SM3 (12) and other types are refused with a SecException.
package com.alibaba.wireless.security.open.securesignature;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SecureSignatureComponent implements ISecureSignatureComponent {
    public static final int ERROR_NO_INPUT = 611;
    public static final int ERROR_NO_APP_KEY = 612;
    public static final int ERROR_UNSUPPORTED_TYPE = 613;
    public static final int ERROR_SIGN_FAILED = 699;
    private final Context context;

    public SecureSignatureComponent(Context context) { this.context = context; }

    @Override
    public String signRequest(SecurityGuardParamContext ctx, String authCode) throws SecException {
        String input = ctx == null || ctx.paramMap == null ? null : ctx.paramMap.get("INPUT");
        if (input == null) throw new SecException("no INPUT to sign", ERROR_NO_INPUT);
        if (ctx.appKey == null || ctx.appKey.isEmpty()) throw new SecException("no app key", ERROR_NO_APP_KEY);
        // The secret comes from a random key made on the first call for this app key and auth
        // code, so signatures from this stub won't match what the real SDK gives for the same
        // input and request type. A null auth code shares its key with an empty one, since both
        // build the same name ending in "/".
        byte[] secret = secret(ctx.appKey + "/" + (authCode == null ? "" : authCode));
        byte[] data = input.getBytes(StandardCharsets.UTF_8);
        try {
            switch (ctx.requestType) {
                case 3: return hex(mac("HmacSHA1", secret, data));
                case 4: return hex(digest("MD5", secret, data));
                case 5: return hex(mac("HmacSHA256", secret, ("ATLAS=" + ctx.paramMap.get("ATLAS") + "&" + input).getBytes(StandardCharsets.UTF_8)));
                case 10: return hex(mac("HmacSHA256", secret, data));
                case 11: return hex(digest("SHA-256", secret, data));
                default: throw new SecException("request type " + ctx.requestType + " not supported", ERROR_UNSUPPORTED_TYPE);
            }
        } catch (SecException e) {
            throw e;
        } catch (Exception e) {
            throw new SecException(e.toString(), ERROR_SIGN_FAILED);
        }
    }

    private synchronized byte[] secret(String name) {
        SharedPreferences prefs = context.getSharedPreferences("securityguard_keys", Context.MODE_PRIVATE);
        String stored = prefs.getString(name, null);
        if (stored == null) {
            byte[] key = new byte[32];
            new SecureRandom().nextBytes(key);
            stored = Base64.encodeToString(key, Base64.NO_WRAP);
            prefs.edit().putString(name, stored).apply();
        }
        return Base64.decode(stored, Base64.NO_WRAP);
    }

    public static byte[] mac(String algorithm, byte[] key, byte[] data) throws Exception {
        Mac mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(key, algorithm));
        return mac.doFinal(data);
    }

    public static byte[] digest(String algorithm, byte[] key, byte[] data) throws Exception {
        MessageDigest md = MessageDigest.getInstance(algorithm);
        md.update(key);
        return md.digest(data);
    }

    public static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
