package com.alipay.pushsdk.data;

/**
 * The push channel a device token belongs to: the own channel (UNKNOWN) or a vendor's.
 */
public enum PushOsType {
    UNKNOWN(0), FCM(1), HMS(2), HONOR(3), MI(4), VIVO(5), OPPO(6);

    private final int value;

    PushOsType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static PushOsType create(int value) {
        for (PushOsType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return UNKNOWN;
    }
}
