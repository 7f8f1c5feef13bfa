/*
 * Exercises MpaasSecurityUtil's string and byte encryption, keyed encryption and request signing.
 * The first two tests run with the default manifest; the third edits the package meta-data to
 * switch the security mode and supply an appkey, then checks the same calls still round-trip and
 * that signing fills the appkey, while a changed run-time auth code stops decryption. Failures
 * come back as null from decrypt or as an error SignResult rather than as exceptions.
 */
package com.mpaas.security.android.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.alipay.mobile.common.netsdkextdependapi.security.SignRequest;
import com.alipay.mobile.common.netsdkextdependapi.security.SignResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.nio.charset.StandardCharsets;

/** The security facade: encryption and signing through the backend its mode resolution picks. */
@RunWith(RobolectricTestRunner.class)
public class MpaasSecurityUtilTest {

    /**
     * Every request starts with a non-empty appkey and auth code; tests overwrite fields as
     * needed.
     */
    private static SignRequest request(int signType, String content) {
        SignRequest r = new SignRequest();
        r.appkey = "ALIPUB0001";
        r.authCode = "auth";
        r.signType = signType;
        r.content = content;
        return r;
    }

    @Test
    public void encryptsDecryptsAndSignsThroughTheSecurityGuard() throws Exception {
        String cipher = MpaasSecurityUtil.encrypt("user=42");
        assertNotEquals("user=42", cipher);
        assertEquals("user=42", MpaasSecurityUtil.decrypt(cipher));
        byte[] plain = "payload".getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(plain, MpaasSecurityUtil.decrypt(MpaasSecurityUtil.encrypt(plain)));

        SignResult a = MpaasSecurityUtil.signature(request(SignRequest.SIGN_TYPE_HMACSHA1, "op=login&ts=1"));
        SignResult b = MpaasSecurityUtil.signature(request(SignRequest.SIGN_TYPE_HMACSHA1, "op=login&ts=1"));
        SignResult c = MpaasSecurityUtil.signature(request(SignRequest.SIGN_TYPE_HMACSHA1, "op=login&ts=2"));
        assertTrue(a.isSuccess());
        assertEquals(1, a.signType);
        // 40 characters fits a 20-byte HMAC-SHA1 digest written as hex.
        assertEquals(40, a.sign.length());
        // Signing is deterministic: equal content gives equal signs, and changing ts from 1 to 2
        // changes the sign.
        assertEquals(a.sign, b.sign);
        assertNotEquals(a.sign, c.sign);
    }

    @Test
    public void refusedAndTamperedInputsFail() throws Exception {
        // The SDK's SecException comes back as an error result with its code.
        SignResult sm3 = MpaasSecurityUtil.signature(request(SignRequest.SIGN_TYPE_SM3, "x"));
        assertFalse(sm3.isSuccess());
        assertEquals("613", sm3.getErrorCode());

        byte[] sealed = MpaasSecurityUtil.encrypt("secret".getBytes(StandardCharsets.UTF_8));
        // Flipping the lowest bit of the last byte must make decryption return null rather than
        // throw.
        sealed[sealed.length - 1] ^= 1;
        assertNull(MpaasSecurityUtil.decrypt(sealed));
        byte[] keyed = MpaasSecurityUtil.encrypt("secret".getBytes(StandardCharsets.UTF_8), "k1");
        // A blob sealed under key name k1 is refused under k2 and opens under k1.
        assertNull(MpaasSecurityUtil.decrypt(keyed, "k2"));
        assertEquals("secret", new String(MpaasSecurityUtil.decrypt(keyed, "k1"), StandardCharsets.UTF_8));
    }

    @Test
    public void manifestModeAntGroupUsesTheTrustedTerminal() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ApplicationInfo info = Shadows.shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo;
        // The meta-data Bundle may be absent, so one is created before the keys are put.
        if (info.metaData == null) info.metaData = new Bundle();
        info.metaData.putString("mpaas_security_mode", "antGroup");
        info.metaData.putString("appkey", "APPKEY9");

        String cipher = MpaasSecurityUtil.encrypt("card=1");
        assertEquals("card=1", MpaasSecurityUtil.decrypt(cipher));
        // The blueshield code is the built-in fallback until one is set at run time; another code
        // no longer opens what the first one sealed.
        assertEquals("abs_1222", DefaultSecurityManager.getBsAuthCode());
        // Changing the code after encryption is expected to make the earlier cipher unreadable; it
        // is set back to null right after.
        DefaultSecurityManager.setDynamicBsAuthCode("abs_other");
        assertNull(MpaasSecurityUtil.decrypt(cipher));
        DefaultSecurityManager.setDynamicBsAuthCode(null);

        SignRequest r = request(SignRequest.SIGN_TYPE_SHA256, "op=x");
        // Left empty so signing has to fill it from the manifest appkey, which the next assertions
        // read back from the same request object.
        r.appkey = "";
        SignResult sha = MpaasSecurityUtil.signature(r);
        assertTrue(sha.isSuccess());
        assertEquals("APPKEY9", r.appkey);
        // 64 characters fits a 32-byte SHA-256 digest written as hex.
        assertEquals(64, sha.sign.length());
        SignResult sm3 = MpaasSecurityUtil.signature(request(SignRequest.SIGN_TYPE_SM3, "op=x"));
        assertFalse(sm3.isSuccess());
        // In this mode the SM3 failure carries a text code instead of the 613 seen under the
        // default manifest.
        assertEquals("landun sign failed", sm3.getErrorCode());
    }
}
