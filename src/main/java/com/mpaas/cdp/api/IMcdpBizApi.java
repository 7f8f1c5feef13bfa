package com.mpaas.cdp.api;

/** Business hooks of the host; the SDK calls none yet. */
public interface IMcdpBizApi {
}
