// Stand-in for the blueshield (trusted terminal) SDK's manager, a native SDK that can't be had. Its
// modules work with a secret kept per app key and auth code in the app's private preferences (made
// once at random): signString signs by type (34 HMAC-SHA1, 35 HMAC-SHA256, 99 SHA-256, 97 and others
// MD5; 96, SM3, gives null), the crypto module seals with AES-GCM and carries the result as Base64;
// what fails its check decrypts to null.
package com.alipay.blueshield;

import static com.alibaba.wireless.security.open.securesignature.SecureSignatureComponent.digest;
import static com.alibaba.wireless.security.open.securesignature.SecureSignatureComponent.hex;
import static com.alibaba.wireless.security.open.securesignature.SecureSignatureComponent.mac;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TrustedTerminalManager implements ISafeSignatureModule, IStaticCryptoModule {
    /** Read by callers only to see that the SDK's classes are packaged. */
    public static int a = 1;
    private final Context context;
    private final String authCode;

    private TrustedTerminalManager(Context context, String authCode) {
        this.context = context.getApplicationContext();
        this.authCode = authCode;
    }

    public static TrustedTerminalManager getInstance(Context context, String authCode) {
        return new TrustedTerminalManager(context, authCode);
    }

    public Object getModule(Class<?> type) { return type.isInstance(this) ? this : null; }

    @Override
    public String signString(int type, String appKey, String content) {
        if (content == null) return null;
        byte[] secret = secret(appKey, authCode);
        byte[] data = content.getBytes(StandardCharsets.UTF_8);
        try {
            switch (type) {
                case 34: return hex(mac("HmacSHA1", secret, data));
                case 35: return hex(mac("HmacSHA256", secret, data));
                case 96: return null;
                case 99: return hex(digest("SHA-256", secret, data));
                default: return hex(digest("MD5", secret, data));
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public byte[] encryptBase64(int type, String appKey, byte[] data, String authCode) {
        byte[] sealed = crypt(Cipher.ENCRYPT_MODE, secret(appKey, authCode), data);
        return sealed == null ? null : Base64.encode(sealed, Base64.NO_WRAP);
    }

    @Override
    public byte[] decryptBase64(int type, String appKey, byte[] data, String authCode) {
        try {
            return data == null ? null : crypt(Cipher.DECRYPT_MODE, secret(appKey, authCode), Base64.decode(data, Base64.NO_WRAP));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public String encryptStringBase64(int type, String appKey, String data, String authCode) {
        byte[] out = data == null ? null : encryptBase64(type, appKey, data.getBytes(StandardCharsets.UTF_8), authCode);
        return out == null ? null : new String(out, StandardCharsets.US_ASCII);
    }

    @Override
    public String decryptStringBase64(int type, String appKey, String data, String authCode) {
        byte[] out = data == null ? null : decryptBase64(type, appKey, data.getBytes(StandardCharsets.US_ASCII), authCode);
        return out == null ? null : new String(out, StandardCharsets.UTF_8);
    }

    private synchronized byte[] secret(String appKey, String code) {
        SharedPreferences prefs = context.getSharedPreferences("blueshield_keys", Context.MODE_PRIVATE);
        String name = appKey + "/" + code;
        String stored = prefs.getString(name, null);
        if (stored == null) {
            byte[] key = new byte[16];
            new SecureRandom().nextBytes(key);
            stored = Base64.encodeToString(key, Base64.NO_WRAP);
            prefs.edit().putString(name, stored).apply();
        }
        return Base64.decode(stored, Base64.NO_WRAP);
    }

    private static byte[] crypt(int mode, byte[] key, byte[] data) {
        if (data == null) return null;
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            if (mode == Cipher.ENCRYPT_MODE) {
                byte[] iv = new byte[12];
                new SecureRandom().nextBytes(iv);
                cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
                byte[] body = cipher.doFinal(data);
                byte[] out = new byte[12 + body.length];
                System.arraycopy(iv, 0, out, 0, 12);
                System.arraycopy(body, 0, out, 12, body.length);
                return out;
            }
            if (data.length <= 12) return null;
            cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, data, 0, 12));
            return cipher.doFinal(data, 12, data.length - 12);
        } catch (Exception e) {
            return null;
        }
    }
}
