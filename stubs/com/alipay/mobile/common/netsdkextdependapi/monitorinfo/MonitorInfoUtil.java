// Stand-in for the mPaaS network SDK's monitor reporter (netsdkextdependapi.monitorinfo.MonitorInfoUtil):
// hands each record to the logging stand-in's monitor logger.
package com.alipay.mobile.common.netsdkextdependapi.monitorinfo;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public final class MonitorInfoUtil {
    private MonitorInfoUtil() {
    }

    public static void record(MonitorLoggerModel model) {
        if (model == null) return;
        LoggerFactory.getMonitorLogger().mtBizReport(model.getBizType(), model.getSubType(), model.toString(), model.getExtPramas());
    }
}
