// Stand-in for the SecurityGuard SDK's data crypto (wireless.WirelessCrypto), a native library that
// can't be had: AES-GCM with a key the app keeps in its private preferences (made once at random),
// or with a key derived (SHA-256) from the key string the caller gives. Output is IV then ciphertext;
// the String forms carry it as Base64. A ciphertext that fails its check decrypts to null.
package wireless;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Each call builds a fresh Cipher; seal draws a new random 12-byte IV, so the same data encrypts
 * differently each time, and open reads that IV back from the first 12 bytes.
 */
public final class WirelessCrypto {
    private static final int IV_LENGTH = 12;

    private WirelessCrypto() {
    }

    public static byte[] encrypt(ContextWrapper context, byte[] data) { return seal(deviceKey(context), data); }

    public static byte[] decrypt(ContextWrapper context, byte[] data) { return open(deviceKey(context), data); }

    public static byte[] encrypt(ContextWrapper context, byte[] data, String key) { return seal(derivedKey(key), data); }

    public static byte[] decrypt(ContextWrapper context, byte[] data, String key) { return open(derivedKey(key), data); }

    public static String encrypt(ContextWrapper context, String data) {
        if (data == null) return null;
        byte[] sealed = seal(deviceKey(context), data.getBytes(StandardCharsets.UTF_8));
        return sealed == null ? null : Base64.encodeToString(sealed, Base64.NO_WRAP);
    }

    public static String decrypt(ContextWrapper context, String data) {
        if (data == null) return null;
        try {
            byte[] plain = open(deviceKey(context), Base64.decode(data, Base64.NO_WRAP));
            return plain == null ? null : new String(plain, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static synchronized byte[] deviceKey(ContextWrapper context) {
        SharedPreferences prefs = context.getSharedPreferences("wireless_crypto", Context.MODE_PRIVATE);
        String stored = prefs.getString("key", null);
        if (stored == null) {
            byte[] key = new byte[16];
            new SecureRandom().nextBytes(key);
            stored = Base64.encodeToString(key, Base64.NO_WRAP);
            prefs.edit().putString("key", stored).apply();
        }
        return Base64.decode(stored, Base64.NO_WRAP);
    }

    private static byte[] derivedKey(String key) {
        try {
            // String.valueOf turns a null key into the text "null", so a null key still yields a
            // usable key.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(String.valueOf(key).getBytes(StandardCharsets.UTF_8));
            byte[] aes = new byte[16];
            // The first 16 of the 32 hash bytes form an AES-128 key.
            System.arraycopy(hash, 0, aes, 0, aes.length);
            return aes;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] seal(byte[] key, byte[] data) {
        if (data == null) return null;
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            byte[] body = cipher.doFinal(data);
            byte[] out = new byte[IV_LENGTH + body.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(body, 0, out, IV_LENGTH, body.length);
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] open(byte[] key, byte[] data) {
        // Input no longer than the IV holds no ciphertext and tag, so it gives null.
        if (data == null || data.length <= IV_LENGTH) return null;
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // A failed 128-bit tag check throws here and is caught, giving null.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, data, 0, IV_LENGTH));
            return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        } catch (Exception e) {
            return null;
        }
    }
}
