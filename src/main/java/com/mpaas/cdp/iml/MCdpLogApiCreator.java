package com.mpaas.cdp.iml;

import com.mpaas.cdp.api.IMCdpLogApi;

/** Creates the default log API (the trace logger). */
public class MCdpLogApiCreator {
    public static IMCdpLogApi create() {
        return new DefaultMCdpLogApi();
    }
}
