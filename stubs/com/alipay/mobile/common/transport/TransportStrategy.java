// Stand-in for the mPaaS transport's TransportStrategy: switches of the network layer. No VIP
// users and no merged sync init here.
package com.alipay.mobile.common.transport;

public final class TransportStrategy {
    private TransportStrategy() {
    }

    public static boolean isVip() {
        return false;
    }

    public static boolean isEnableInitMergeSyncSwitch() {
        return false;
    }
}
