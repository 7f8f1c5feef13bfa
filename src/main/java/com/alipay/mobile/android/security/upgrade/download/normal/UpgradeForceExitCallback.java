package com.alipay.mobile.android.security.upgrade.download.normal;

import com.alipay.mobile.framework.MicroApplicationContext;

/** Lets the app decide how a forced upgrade leaves the app after the installer starts. */
public interface UpgradeForceExitCallback {
    boolean needForceExit(boolean isForceUpdate, MicroApplicationContext context);

    void doForceExit(boolean isForceUpdate, MicroApplicationContext context);
}
