/*
 * Wraps one DiagnoseModel. setType fixes the biz type and subtype and stores the given type in
 * param1, setParam adds extension entries, and logError marks param3 as error, logs the model and
 * hands it to MonitorInfoUtil.
 */
package com.alipay.mobile.rome.syncsdk.util;

import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorInfoUtil;
import com.alipay.mobile.rome.syncsdk.diagnose.DiagnoseModel;

/**
 * A diagnose record built by chained setters and reported as an error through the monitor.
 */
public final class DiagnoseInfo {
    private final DiagnoseModel model = new DiagnoseModel();

    public DiagnoseInfo setType(String type) {
        model.setBizType("network");
        model.setSubType("SYNC");
        model.setParam1(type);
        return this;
    }

    public DiagnoseInfo setParam(String key, String value) {
        model.addExtParam(key, value);
        return this;
    }

    public void logError() {
        model.setParam3("error");
        LogUtils.e("DiagnoseInfo", String.valueOf(model));
        MonitorInfoUtil.record(model);
    }
}
