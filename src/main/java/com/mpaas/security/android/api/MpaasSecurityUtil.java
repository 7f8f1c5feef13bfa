package com.mpaas.security.android.api;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.netsdkextdependapi.security.SignRequest;
import com.alipay.mobile.common.netsdkextdependapi.security.SignResult;

/**
 * Static facade that delegates every call to the DefaultSecurityManager singleton, resolving it at
 * call time. Apart from getAuthCodeForSecurityGuard, exceptions from the manager reach the caller
 * unchanged.
 */
public class MpaasSecurityUtil {
    private static final String TAG = "[MpaasSecurityUtil]";

    /**
     * 解密
     *
     * @param ciphered 密文string
     * @return 明文 String
     */
    public final static String decrypt(String ciphered) throws IllegalAccessException {
        // Throws IllegalAccessException when the resolved mode offers no encryption backend.
        return getSecurityManager().decrypt(ciphered);
    }

    /**
     * 解密
     *
     * @param ciphered 密文byte[]
     * @return 明文 byte[] 无明文 返回byte[]长度 为0
     */
    public final static byte[] dynamicDecrypt(byte[] ciphered) {
        return getSecurityManager().dynamicDecrypt(ciphered);
    }

    /**
     * 加密
     *
     * @param plain 如果是空，传递byte[]长度为0
     * @return 密文byte[] 无密文 返回byte[]长度 为0
     */
    public final static byte[] dynamicEncrypt(byte[] plain) {
        return getSecurityManager().dynamicEncrypt(plain);
    }

    /**
     * 加密
     *
     * @param plain 明文string
     * @return 密文 String
     */
    public final static String encrypt(String plain) throws IllegalAccessException {
        return getSecurityManager().encrypt(plain);
    }
    /**
     * 返回ApDid
     */
    public static final String getApDid() {
        return getSecurityManager().getApDid();
    }

    /**
     * 获取SecurityGuard的authCode，异常时返回空串
     */
    public final static String getAuthCodeForSecurityGuard(SignRequest signRequest) {
        try {
            // The manager's own result is returned as it is, so a null from the manager still
            // reaches the caller. Only a thrown exception is turned into "".
            return getSecurityManager().getAuthCodeForSecurityGuard(signRequest);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn("", "[getAuthCodeForSecurityGuard#saveSerializable] Exception: " + t.toString());
        }
        return "";
    }

    private static final SecurityManager getSecurityManager() {
        return DefaultSecurityManager.getInstance();
    }

    /**
     * 签名接口
     *
     * @param request 签名请求
     * @return 结果
     */
    public final static SignResult signature(SignRequest request) {
        // Never throws. Failures come back inside the SignResult as an error code, success=false,
        // or empty sign data.
        return getSecurityManager().signature(request);
    }

    /**
     * 签名接口
     *
     * @param request 签名扩展参数
     * @return 结果
     */
    public static SignResult signatureExt(SignRequest request) {
        return getSecurityManager().signatureExt(request);
    }

    /**
     * 解密
     *
     * @param ciphered 密文byte[]
     * @return 明文 byte[]
     */
    public final static byte[] decrypt(byte[] ciphered) throws IllegalAccessException {
        return getSecurityManager().decrypt(ciphered);
    }

    /**
     * 加密
     *
     * @param plain 明文byte[]
     * @return 密文byte[]
     */
    public final static byte[] encrypt(byte[] plain) throws IllegalAccessException {
        return getSecurityManager().encrypt(plain);
    }

    /**
     * 加密
     *
     * @param data 明文byte[]
     * @param key  密钥
     * @return 密文byte[]
     */
    public final static byte[] encrypt(byte[] data, String key) {
        return getSecurityManager().encrypt(data, key);
    }

    /**
     * 解密
     *
     * @param ciphered 密文byte[]
     * @param key      密钥
     * @return 明文 byte[]
     */
    public final static byte[] decrypt(byte[] ciphered, String key) {
        return getSecurityManager().decrypt(ciphered, key);
    }

}
