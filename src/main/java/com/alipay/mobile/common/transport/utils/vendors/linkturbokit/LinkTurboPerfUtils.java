/*
 * Builds and records monitor log entries for the vendor SDK's registration outcome and its
 * lag-fence events. Each method returns at once outside the main process. Otherwise it fills a
 * MonitorLoggerModel on NetworkAsyncTaskExecutor's IO executor, so the calling LinkTurboHelper
 * handler thread does not wait while the entry is built and passed to MonitorInfoUtil.record. Both
 * entries share biz type MISC and the same three params, and differ in sub type and extra fields.
 */
package com.alipay.mobile.common.transport.utils.vendors.linkturbokit;

import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorInfoUtil;
import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorLoggerModel;
import com.alipay.mobile.common.transport.monitor.networkqos.AlipayQosService;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.MiscUtils;
import com.alipay.mobile.common.transport.utils.NetworkAsyncTaskExecutor;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;

/**
 * linkturbo能力相关性能日志取证
 */
public class LinkTurboPerfUtils {
    private static final String TAG = "LinkTurboHelper";

    /**
     * The parameters are final because the anonymous Runnable captures them and runs later on
     * another thread.
     */
    public static void perfFenceEventLog(final int eventId, final int fenceAction, final String sdkVer, final int lagInterval, final int lagsDuration) {
        try {
            // Outside the main process nothing is scheduled and nothing is recorded.
            if (!MiscUtils.isMainProcess(TransportEnvUtil.getContext())) {
                return;
            }
            NetworkAsyncTaskExecutor.executeIO(new Runnable() {
                @Override
                public void run() {
                    final MonitorLoggerModel model = new MonitorLoggerModel();
                    model.setBizType("MISC");
                    model.setSubType("FenceEvent");

                    model.setParam1("MISC");
                    model.setParam2("FATAL");
                    model.setParam3("http");

                    model.getExtPramas().put("VENDOR","HONOR");
                    model.getExtPramas().put("VER", sdkVer);
                    model.getExtPramas().put("eventId", String.valueOf(eventId));
                    model.getExtPramas().put("fenceAction", String.valueOf(fenceAction));
                    // Non-positive lag values are left out, so the -1 defaults from
                    // LinkTurboHelper never reach the log; for example, lagInterval 500 with
                    // lagsDuration -1 adds only lagInterval.
                    if (lagInterval > 0) {
                        model.getExtPramas().put("lagInterval", String.valueOf(lagInterval));
                    }
                    if (lagsDuration > 0) {
                        model.getExtPramas().put("lagsDuration", String.valueOf(lagsDuration));
                    }
                    // Both QoS levels are read when the task runs, not when the event arrived, so
                    // they show the state at logging time.
                    model.getExtPramas().put("qos", String.valueOf(AlipayQosService.getInstance().getQosLevel()));
                    model.getExtPramas().put("sys_qos", String.valueOf(AlipayQosService.getInstance().getVendorQosLevel()));

                    LogCatUtil.debug(TAG, model.toString());
                    MonitorInfoUtil.record(model);
                }
            });

        } catch (Throwable e) {
            // This catch covers only the process check and the scheduling; an exception thrown
            // inside run happens on the executor thread and is not caught here.
            LogCatUtil.error(TAG, "perfFenceEventLog ex= "+e.toString());
        }
    }

    /**
     * linkturbo sdk鉴权信息取证
     */
    public static void perfRegisterLog(final int registerResultCode, final boolean isAuthSuccess, final String sdkVer) {
        try {
            if (!MiscUtils.isMainProcess(TransportEnvUtil.getContext())) {
                return;
            }
            NetworkAsyncTaskExecutor.executeIO(new Runnable() {
                @Override
                public void run() {
                    final MonitorLoggerModel model = new MonitorLoggerModel();
                    model.setBizType("MISC");
                    model.setSubType("VENDOR_AUTH");

                    model.setParam1("MISC");
                    model.setParam2("FATAL");
                    model.setParam3("http");

                    model.getExtPramas().put("VENDOR","HONOR");
                    model.getExtPramas().put("RS_CODE", String.valueOf(registerResultCode));
                    // Records the auth outcome as T or F beside the raw SDK code; for example,
                    // code 0 with auth true records RS_CODE 0 and RESULT T.
                    model.getExtPramas().put("RESULT", isAuthSuccess ? "T" : "F");
                    model.getExtPramas().put("VER", sdkVer);

                    LogCatUtil.debug(TAG, model.toString());
                    MonitorInfoUtil.record(model);
                }
            });

        } catch (Throwable e) {
            LogCatUtil.error(TAG, "perfLog ex= "+e.toString());
        }
    }

}
