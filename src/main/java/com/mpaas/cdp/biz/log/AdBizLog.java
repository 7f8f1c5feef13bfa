/*
 * Formats ad-business log lines as tag, step and message joined by asterisk separators, and
 * forwards them to AdLog at error, info or warning level. The step constants name the stages a
 * message may belong to: request, fill, filter and show.
 */
package com.mpaas.cdp.biz.log;

import com.mpaas.cdp.util.AdLog;

/**
 * 业务日志的定义
 */
public class AdBizLog {

    public static final String ADBIZ_STEP_RPC = "REQUEST";
    public static final String ADBIZ_STEP_FILL = "FILL";
    public static final String ADBIZ_STEP_FILTER = "FILTER";
    public static final String ADBIZ_STEP_SHOW = "SHOW";

    /**
     * 广告业务错误日志
     */
    public static void e(String tag,String step,String info,Exception e) {
        // For example, tag "Pool", step "FILL" and info "ok" give "Pool *** FILL **** ok": three
        // asterisks after the tag, four after the step.
        AdLog.e(String.format("%s *** %s **** %s", tag, step, info), e);
    }

    /**
     * 广告业务信息日志
     */
    public static void info(String tag,String step,String info) {
        AdLog.i(String.format("%s *** %s **** %s", tag, step, info));
    }

    /**
     * 广告业务警告日志
     */
    public static void w(String tag,String step,String info) {
        AdLog.w(String.format("%s *** %s **** %s", tag, step, info));
    }
}
