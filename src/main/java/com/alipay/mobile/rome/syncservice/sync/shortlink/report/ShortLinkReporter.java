package com.alipay.mobile.rome.syncservice.sync.shortlink.report;

import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;

/**
 * Reports the short-link state to the sync monitor when the user leaves the app.
 */
public final class ShortLinkReporter {
    private static final ShortLinkReporter INSTANCE = new ShortLinkReporter();

    public static ShortLinkReporter getInstance() {
        return INSTANCE;
    }

    public void onUserLeaveHint() {
        SyncFastDiagnose.doMonitor(SyncFastDiagnose.SUB_TYPE_EVENT, SyncFastDiagnose.PARAM2_SHORT_LINK, SyncFastDiagnose.PARAM2_BACKGROUND);
    }
}
