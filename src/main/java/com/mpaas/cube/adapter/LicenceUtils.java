/*
 * Verifies a module licence stored in the app's assets and reports the outcome as an integer code,
 * where 0 means valid. licenceValid reads mpaas_licence.properties and rebuilds an expected key
 * from the package name, the signing certificate's SHA-1 fingerprint and the module's ExpireDate,
 * version code and Trial entries. It compares that key with the module's Key entry after
 * decryption with the embedded RSA public key, then checks the expiry date. isDebug caches whether
 * the app is debuggable, so callers can choose how to react to a failed check. Each path that
 * opens the asset stream closes it before returning.
 */
package com.mpaas.cube.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

import javax.crypto.Cipher;

@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", Level="product", Product=":com-mpaas-cube-adapter-cubeadapter" ,ExportJarName = "unknown")
public class LicenceUtils {
    /**
     * Result codes of licenceValid, which writes them as literals: 0 valid, 1 empty file, 2
     * expired, 4 null context, 5 missing or mismatched key or any exception, 6 empty module name.
     */
    public static final int LICENSE_CHECK_INVALID = 5;
    public static final int LICENSE_CHECK_INVALID_EXCEPTION = 4;
    public static final int LICENSE_CHECK_INVALID_FILEFORMAT = 1;
    public static final int LICENSE_CHECK_INVALID_OVERDUE = 2;
    public static final int LICENSE_CHECK_INVALID_VERSION = 3;
    public static final int LICENSE_CHECK_VALID = 0;
    public static final int LICENSE_MODULE_ID_INVALID = 6;
    public static final String MODULE_NAME = "CubeCard";
    /**
     * Cached debuggable flag; stays null until isDebug resolves it.
     */
    private static Boolean isDebug;

    /**
     * Reads FLAG_DEBUGGABLE (value 2) from the launcher agent's application context. A null
     * context there returns false without caching, so a later call tries again, while a thrown
     * error leaves the cache to be set to false.
     */
    public static boolean isDebug(Context context) {
        if (isDebug == null) {
            Context applicationContext = LauncherApplicationAgent.getInstance().getApplicationContext();
            if (applicationContext == null) {
                return false;
            }
            try {
                isDebug = Boolean.valueOf((applicationContext.getApplicationInfo().flags & 2) != 0);
            } catch (Throwable t) {
                // Left unset; falls back to false below.
            }
        }
        if (isDebug == null) {
            isDebug = false;
        }
        return isDebug.booleanValue();
    }

    /**
     * Synchronized, so concurrent checks run one at a time. A null context returns 4 without
     * touching the assets.
     */
    public static synchronized int licenceValid(Context context, String versionCode, String moduleName) {
        int result;
        if (context == null) {
            result = 4;
        } else {
            InputStream inputStream = null;
            try {
                inputStream = context.getAssets().open("mpaas_licence.properties");
                Properties properties = new Properties();
                properties.load(inputStream);
                // An empty file loads zero properties and gives 1.
                if (properties.size() <= 0) {
                    result = 1;
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                        }
                    }
                } else if (!TextUtils.isEmpty(moduleName)) {
                    // The module needs a "<module>.Key" entry; without one the result is 5.
                    boolean containsKey = properties.containsKey(moduleName + ".Key");
                    if (!containsKey) {
                        LoggerFactory.getTraceLogger().warn(CubeInitServiceImpl.TAG, "license module config not exist: " + moduleName);
                        result = 5;
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                            }
                        }
                    } else {
                        // Flag 64 is PackageManager.GET_SIGNATURES; only the first signature is
                        // used.
                        byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0].toByteArray();
                        MessageDigest sha1 = MessageDigest.getInstance("SHA1");
                        byte[] signatureDigest = sha1.digest(signature);
                        // Colon-separated upper-case hex fingerprint of the signing certificate
                        StringBuffer stringBuffer = new StringBuffer("");
                        // Byte 0x0A masks to 10, prints as "a", is upper-cased to "A" and padded
                        // to "0A"; 20 SHA-1 bytes plus 19 colons give 59 characters.
                        for (int i = 0; i < signatureDigest.length; i++) {
                            String hexByte = Integer.toHexString(signatureDigest[i] & 255).toUpperCase(Locale.US);
                            if (hexByte.length() == 1) {
                                stringBuffer.append("0");
                            }
                            stringBuffer.append(hexByte);
                            if (i != signatureDigest.length - 1) {
                                stringBuffer.append(":");
                            }
                        }
                        String fingerprint = stringBuffer.toString();
                        // A missing ExpireDate or Trial entry is concatenated as the text "null";
                        // getBytes uses the platform default charset.
                        String signSource = context.getPackageName() + fingerprint + moduleName + properties.getProperty(moduleName + ".ExpireDate") + versionCode + properties.getProperty(moduleName + ".Trial");
                        byte[] md5Digest = MessageDigest.getInstance("MD5").digest(signSource.getBytes());
                        // Signum 1 reads the digest as positive. toString(16) drops leading zeros,
                        // so a digest whose first byte is 0x0F yields 31 digits, and the loop
                        // prepends one "0" to make 32.
                        BigInteger bigInteger = new BigInteger(1, md5Digest);
                        String expectedKey = bigInteger.toString(16);
                        int length = 32 - expectedKey.length();
                        int padCount = 0;
                        while (padCount < length) {
                            padCount++;
                            expectedKey = "0" + expectedKey;
                        }
                        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArnA4bnw4akxQfIjiY8zX\n5WM1hmvWJVxUWR/leglkDHV2IwSNFaUn71zpK18YSSS1b/O2XJOAEeBkjF+a1Mi9\nhpyx2UFPA5XJRbeyzI8xY0tSpeERj3oJCsk4qlC4I3nqJNkhO3rCla6iUcp0D9mh\nLf1AEyUxhqVn0HHL8+m5EAKxS5KGL36GMqRNnF1q5DlzVHsQAColZIK5OlWatA7A\ngHWSVVthlA+aRvrgCRnXqlgKbqPowDpJc+DOaTcEhG6bM10Iz6KdxR8bcMqFbMWv\nwIhMAMhtlcp6kofnKXnayxkZm8Uk90mgXEzJOo6jGpxITvkkAt4sKOT2exd+i/nE\nkwIDAQAB", 2)));
                        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                        // Mode 2 is Cipher.DECRYPT_MODE.
                        cipher.init(2, publicKey);
                        // The Key value is decoded as Base64 with NO_WRAP (flag 2); a malformed
                        // value throws and ends in the catch with 5.
                        String decryptedKey = new String(cipher.doFinal(Base64.decode(properties.getProperty(moduleName + ".Key"), 2)), "utf-8");
                        if (expectedKey.equals(decryptedKey)) {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            Date expireDate = simpleDateFormat.parse(properties.getProperty(moduleName + ".ExpireDate"));
                            // Today is formatted and parsed back to drop the time of day, so an
                            // ExpireDate equal to today gives a difference of 0 and still passes;
                            // only an earlier date gives 2.
                            Date today = simpleDateFormat.parse(simpleDateFormat.format(new Date()));
                            if (expireDate.getTime() - today.getTime() < 0) {
                                result = 2;
                                if (inputStream != null) {
                                    try {
                                        inputStream.close();
                                    } catch (IOException e) {
                                    }
                                }
                            } else if ("1".equals(properties.getProperty(moduleName + ".Trial"))) {
                                // A Trial value of "1" only adds a warning; the result is still 0.
                                LoggerFactory.getTraceLogger().warn(MODULE_NAME, "当前正在使用售前体验版SDK");
                                result = 0;
                                if (inputStream != null) {
                                    try {
                                        inputStream.close();
                                    } catch (IOException e) {
                                    }
                                }
                            } else {
                                result = 0;
                                if (inputStream != null) {
                                    try {
                                        inputStream.close();
                                    } catch (IOException e) {
                                    }
                                }
                            }
                        } else {
                            LoggerFactory.getTraceLogger().warn(CubeInitServiceImpl.TAG, "license illegel1");
                            result = 5;
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                }
                            }
                        }
                    }
                } else {
                    // A null or empty module name gives 6 without any key being checked.
                    result = 6;
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                        }
                    }
                }
            } catch (Throwable t) {
                // Any failure after the null-context check, such as a missing asset, an
                // unparseable date, an unknown package or a decryption error, is reported as 5.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }
                LoggerFactory.getTraceLogger().warn(CubeInitServiceImpl.TAG, "license illegal2");
                result = 5;
            }
        }
        return result;
    }
}
