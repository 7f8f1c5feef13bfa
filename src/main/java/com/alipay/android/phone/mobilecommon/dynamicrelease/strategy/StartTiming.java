package com.alipay.android.phone.mobilecommon.dynamicrelease.strategy;

/** When a dynamic-release check is started: unknown, at app start, after login, by the user, on a sync push, or when idle. */
public enum StartTiming {
    WHEN_UNKNOW(0), WHEN_START(1), WHEN_LOGIN(2), WHEN_USER(3), WHEN_SYNC(4), WHEN_IDLE(5);

    private final int value;

    StartTiming(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
