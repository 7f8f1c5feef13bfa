// Stand-in for the mPaaS transport's start-up state (not to be had): whether the native network library
// (bifrost, which also carries the native sync code) has loaded. No native library ships with this app,
// so it stays not loaded unless setBifrostLoadSuccess reports otherwise; listeners hear of a load once.
// The load state itself is kept by the transport's BifrostLibraryStrategy.
package com.alipay.mobile.common.transport.utils;

import com.alipay.mobile.common.transport.strategy.BifrostLibraryStrategy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class APNetworkStartupUtil {
    private static final List<ExtendedAPNetworkStartupListener> listeners = new CopyOnWriteArrayList<>();

    private APNetworkStartupUtil() {
    }

    public static void registerNetworkStartupListener(ExtendedAPNetworkStartupListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public static boolean isBifrostLoadSuccess() {
        return BifrostLibraryStrategy.getInstance().isBifrostLoadSuccess();
    }

    public static void setBifrostLoadSuccess(boolean loaded) {
        boolean first = loaded && !isBifrostLoadSuccess();
        BifrostLibraryStrategy.getInstance().setBifrostLoadSuccess(loaded);
        if (first) {
            for (ExtendedAPNetworkStartupListener l : listeners) {
                l.afterBifrostLoadSuccess();
            }
        }
    }
}
