// Stand-in for the mPaaS network SDK's sign request (netsdkextdependapi.security.SignRequest): what
// to sign, for which app key, with which auth code and sign type.
package com.alipay.mobile.common.netsdkextdependapi.security;

public class SignRequest {
    public static final int SIGN_TYPE_MD5 = 0;
    public static final int SIGN_TYPE_HMACSHA1 = 1;
    public static final int SIGN_TYPE_ATLAS = 2;
    public static final int SIGN_TYPE_HMACSHA256 = 3;
    public static final int SIGN_TYPE_SHA256 = 4;
    public static final int SIGN_TYPE_SM3 = 5;
    public static final int SIGN_TYPE_CUSTOM = 10;

    public String appkey;
    public String content;
    public String authCode;
    public int signType = SIGN_TYPE_MD5;

    public boolean isSignTypeMD5() { return signType == SIGN_TYPE_MD5; }

    public boolean isSignTypeHmacSha1() { return signType == SIGN_TYPE_HMACSHA1; }

    public boolean isSignTypeAtlas() { return signType == SIGN_TYPE_ATLAS; }

    public boolean isSignTypeHMACSHA256() { return signType == SIGN_TYPE_HMACSHA256; }

    public boolean isSignTypeSHA256() { return signType == SIGN_TYPE_SHA256; }

    public boolean isSignTypeSM3() { return signType == SIGN_TYPE_SM3; }

    public boolean isSignTypeCustom() { return signType == SIGN_TYPE_CUSTOM; }
}
