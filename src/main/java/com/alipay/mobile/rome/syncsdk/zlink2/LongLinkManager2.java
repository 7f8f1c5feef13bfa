/*
 * A singleton holding one flag, on by default, which the switch callback sets and readers poll.
 * Being volatile, a change is seen by other threads without locking.
 */
package com.alipay.mobile.rome.syncsdk.zlink2;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;

/**
 * State of the second-generation long link: whether biz registrations follow the dynamic config.
 */
public final class LongLinkManager2 {
    private static final LongLinkManager2 INSTANCE = new LongLinkManager2();
    private volatile boolean dynamicBizConfig = true;

    public static LongLinkManager2 getInstance() {
        return INSTANCE;
    }

    public void dynamicBizConfigSwitchChanged(boolean opened) {
        dynamicBizConfig = opened;
        LogUtils.i("LongLinkManager2", "dynamic biz config switch [opened=" + opened + "]");
    }

    public boolean isDynamicBizConfig() {
        return dynamicBizConfig;
    }
}
