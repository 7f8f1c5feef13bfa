package com.mpaas.security.android.api;

import com.alipay.mobile.common.netsdkextdependapi.security.SignRequest;
import com.alipay.mobile.common.netsdkextdependapi.security.SignResult;

/**
 * security相关
 * 包括签名、加解密、SecurityGuard AuthCode、ApDid等
 */
public interface SecurityManager {

    /**
     * 签名接口
     *
     * @param request 签名请求
     *
     * @return 结果
     */
    SignResult signature(SignRequest request);

    /**
     * 加密
     *
     * @param plain 如果是空，传递byte[]长度为0
     *
     * @return 密文byte[] 无密文 返回byte[]长度 为0
     */
    byte[] dynamicEncrypt(byte[] plain);

    /**
     * 解密
     *
     * @param ciphered 密文byte[]
     *
     * @return 明文 byte[] 无明文 返回byte[]长度 为0
     */
    byte[] dynamicDecrypt(byte[] ciphered);
    /**
     * 签名接口
     *
     * @param request 签名扩展参数
     *
     * @return 结果
     */
    SignResult signatureExt(SignRequest request);

    /**
     * 解密
     *
     * @param ciphered 密文byte[]
     *
     * @return 明文 byte[]
     */
    byte[] decrypt(byte[] ciphered) throws IllegalAccessException;

    /**
     * 加密
     *
     * @param plain 明文byte[]
     *
     * @return 密文byte[]
     */
    byte[] encrypt(byte[] plain) throws IllegalAccessException;


    /**
     * 加密
     *
     * @param plain 明文String
     *
     * @return 密文String
     */
    String encrypt(String plain) throws IllegalAccessException;

    /**
     * 解密
     *
     * @param ciphered 密文String
     *
     * @return 明文 String
     */
    String decrypt(String ciphered) throws IllegalAccessException;

    /**
     * 加密
     *
     * @param plain 明文byte[]
     * @param key   密钥
     *
     * @return 密文byte[]
     */
    byte[] encrypt(byte[] plain, String key);


    /**
     * 解密
     *
     * @param ciphered 密文byte[]
     * @param key      密钥
     *
     * @return 明文 byte[]
     */
    byte[] decrypt(byte[] ciphered, String key);
    /**
     * 获取SecurityGuard的authCode
     */
    String getAuthCodeForSecurityGuard(SignRequest request);

    /**
     * 返回ApDid
     */
    String getApDid();
}
