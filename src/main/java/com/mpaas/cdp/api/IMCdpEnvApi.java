package com.mpaas.cdp.api;

/** The environment the SDK runs in: the signed-in user. */
public interface IMCdpEnvApi {
    String userId();
}
