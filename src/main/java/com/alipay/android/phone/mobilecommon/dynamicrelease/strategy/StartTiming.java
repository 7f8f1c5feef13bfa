package com.alipay.android.phone.mobilecommon.dynamicrelease.strategy;

/** When a dynamic-release check is started: unknown, at app start, after login, or by the user. */
public enum StartTiming {
    WHEN_UNKNOW(0), WHEN_START(1), WHEN_LOGIN(2), WHEN_USER(3);

    private final int value;

    StartTiming(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
