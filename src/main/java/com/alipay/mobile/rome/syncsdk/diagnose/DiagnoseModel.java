package com.alipay.mobile.rome.syncsdk.diagnose;

import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorLoggerModel;

/**
 * A sync trace record: the monitor record plus the thread that opened it and whether the message
 * was dispatched and its ack sent (it is reported once both are done).
 */
public class DiagnoseModel extends MonitorLoggerModel {
    public long threadId;
    public boolean dispatched;
    public boolean ackSended;
}
