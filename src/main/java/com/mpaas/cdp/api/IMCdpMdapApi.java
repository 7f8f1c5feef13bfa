package com.mpaas.cdp.api;

import com.alipay.mobile.common.logging.api.behavor.Behavor;

/** Behaviour (analytics) logs of the SDK. */
public interface IMCdpMdapApi {
    void click(Behavor behavor);

    void event(String eventId, Behavor behavor);

    void exposure(Behavor behavor);

    void openPage(Behavor behavor);
}
