package com.mpaas.cdp.iml;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.mpaas.cdp.api.IMCdpEnvApi;

/** The signed-in user as the log context knows it. */
public class DefaultMcdpEnvApi implements IMCdpEnvApi {
    @Override
    public String userId() {
        return LoggerFactory.getLogContext().getUserId();
    }
}
