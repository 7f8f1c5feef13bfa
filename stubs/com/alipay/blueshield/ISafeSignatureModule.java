// Stand-in for the blueshield (trusted terminal) SDK's signature module interface.
package com.alipay.blueshield;

public interface ISafeSignatureModule {
    String signString(int type, String appKey, String content);
}
