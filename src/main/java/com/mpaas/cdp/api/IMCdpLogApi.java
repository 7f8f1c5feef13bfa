package com.mpaas.cdp.api;

/** Log sink of the SDK, one method per level. */
public interface IMCdpLogApi {
    void d(String tag, String msg);

    void e(String tag, String msg);

    void i(String tag, String msg);

    void v(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg, Throwable e);
}
