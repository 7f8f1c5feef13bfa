package com.alipay.mobile.rome.syncsdk.transport.shortlink;

import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import java.util.Map;

/**
 * Whether sync may fall back to short-link polling, as the "slm" config says.
 */
public final class SyncShortLinkModeManager {
    private static final SyncShortLinkModeManager INSTANCE = new SyncShortLinkModeManager();
    private volatile boolean shortLinkAllowed;

    public static SyncShortLinkModeManager getInstance() {
        return INSTANCE;
    }

    public void shortLinkModeConfigChanged() {
        shortLinkAllowed = !SyncConfigStrategy.isNoNeedShortLink();
        LogUtils.i("SyncShortLinkModeManager", "short link mode changed [allowed=" + shortLinkAllowed + "]");
    }

    /** Reads the short-link config again (the app came forward or left). */
    public void checkShortLinkMode() {
        shortLinkModeConfigChanged();
    }

    public boolean isShortLinkAllowed() {
        return shortLinkAllowed;
    }

    /** Tells the server, in the packet's headers, that it may answer over a short link. */
    public void appendShortLinkHeaderParams(Map<String, String> headers) {
        if (shortLinkAllowed) {
            headers.put("shortLink", "1");
        }
    }
}
