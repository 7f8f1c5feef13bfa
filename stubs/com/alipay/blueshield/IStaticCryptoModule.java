// Stand-in for the blueshield (trusted terminal) SDK's static crypto module interface.
package com.alipay.blueshield;

public interface IStaticCryptoModule {
    byte[] encryptBase64(int type, String appKey, byte[] data, String authCode);

    byte[] decryptBase64(int type, String appKey, byte[] data, String authCode);

    String encryptStringBase64(int type, String appKey, String data, String authCode);

    String decryptStringBase64(int type, String appKey, String data, String authCode);
}
