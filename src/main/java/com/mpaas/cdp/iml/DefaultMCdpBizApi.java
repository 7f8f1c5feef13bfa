package com.mpaas.cdp.iml;

import com.mpaas.cdp.api.IMcdpBizApi;

/** Default business hooks: none. */
public class DefaultMCdpBizApi implements IMcdpBizApi {
}
