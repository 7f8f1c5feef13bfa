/*
 * Routes space queries either to an RPC-backed implementation or to the request API's string-based
 * calls, depending on a flag read once per instance. On the non-RPC path the request is serialized
 * to JSON with fastjson and the returned object is cast to SpaceQueryResp.
 */
package com.mpaas.cdp.biz.impl;

import com.alibaba.fastjson.JSON;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.biz.AdBiz;
import com.mpaas.cdp.structure.SpaceQueryReq;
import com.mpaas.cdp.structure.SpaceQueryResp;

public class AdBizImpl implements AdBiz {

    /**
     * Read when the object is built, so a later change to the setting does not reach an existing
     * instance.
     */
    private boolean rpcEnabled = MCdpApi.API.api().getCdpRequestApi().isEnableRpcFace();
    private AdBiz rpcBiz;

    public AdBizImpl() {
        if (rpcBiz == null) {
            // Created even when rpcEnabled is false, so every instance holds one.
            rpcBiz = new RpcAdBizImpl();
        }
    }

    @Override
    public SpaceQueryResp initialSpaceInfo(SpaceQueryReq req) {
        if (rpcEnabled) {
            return rpcBiz.initialSpaceInfo(req);
        } else {
            return (SpaceQueryResp) MCdpApi.API.api().getCdpRequestApi().initSpaceInfo(JSON.toJSONString(req));
        }
    }

    @Override
    public SpaceQueryResp queryBySpaceCode(SpaceQueryReq req) {
        if (rpcEnabled) {
            return rpcBiz.queryBySpaceCode(req);
        } else {
            return (SpaceQueryResp) MCdpApi.API.api().getCdpRequestApi().querySpaceInfo(JSON.toJSONString(req));
        }
    }
}
