package com.alipay.mobile.rome.syncsdk;

import com.alipay.mobile.rome.syncsdk.config.SwitchCenter;

/**
 * Whether the 3001 packet rides along with the user info given to the shared link (config
 * "merge3001"), instead of being sent on its own.
 */
public final class Merge3001Config {
    public static final String KEY = "merge3001";
    private static final Merge3001Config INSTANCE = new Merge3001Config();

    public static Merge3001Config getInstance() {
        return INSTANCE;
    }

    public boolean isSTMerge3001ForST() {
        return SwitchCenter.getInstance().getBoolConfig(KEY);
    }
}
