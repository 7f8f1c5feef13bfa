package com.mpaas.cdp.iml;

import com.mpaas.cdp.api.IMCdpRequestApi;

/**
 * Default request API: space queries go over RPC ({@code RpcAdBizImpl}), so the JSON hooks answer
 * nothing. A host that serves spaces itself installs its own request API.
 */
public class DefaultMCdpRequestApi implements IMCdpRequestApi {
    @Override
    public boolean isEnableRpcFace() {
        return true;
    }

    @Override
    public Object initSpaceInfo(String requestJson) {
        return null;
    }

    @Override
    public Object querySpaceInfo(String requestJson) {
        return null;
    }
}
