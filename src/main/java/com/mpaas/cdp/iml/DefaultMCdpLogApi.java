/*
 * Maps each CDP log level onto the same-level method of the LoggerFactory trace logger (d to
 * debug, e to error, i to info, v to verbose, w to warn), passing tag and message through
 * unchanged.
 */
package com.mpaas.cdp.iml;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.mpaas.cdp.api.IMCdpLogApi;

public class DefaultMCdpLogApi implements IMCdpLogApi {


    @Override
    public void d(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        LoggerFactory.getTraceLogger().error(tag, msg);

    }

    @Override
    public void i(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(tag, msg);
    }

    @Override
    public void v(String tag, String msg) {
        LoggerFactory.getTraceLogger().verbose(tag,msg);
    }

    @Override
    public void w(String tag, String msg) {
        LoggerFactory.getTraceLogger().warn(tag,msg);
    }


    /**
     * This overload also forwards the throwable, for callers that log a caught exception.
     */
    @Override
    public void e(String tag, String msg, Throwable e) {
        LoggerFactory.getTraceLogger().error(tag,msg,e);
    }
}
