/*
 * Handles mPaaS sync pushes: each message's data is logged at debug level, then the message is
 * reported back to MPSync as received. Sync commands are accepted and ignored.
 */
package com.melvonex.whilelife.util;

import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.mpaas.mas.adapter.api.MPLogger;
import com.mpaas.mss.adapter.api.MPSync;

public class MpaasSyncCallback implements ISyncCallback {
    private String tag = "SyncCallBackImpl";

    @Override
    public void onReceiveMessage(SyncMessage syncMessage) {
        MPLogger.debug(tag + "==onReceiveMessage", syncMessage.msgData);
        // Runs after the debug log, so logging happens even if reporting throws.
        MPSync.reportMsgReceived(syncMessage);
    }

    @Override
    public void onReceiveCommand(SyncCommand syncCommand) {
    }
}
