/*
 * Serves space queries over RPC. Each call converts the request to protobuf with PbConverter,
 * sends it through the SpaceQueryFacade proxy and converts the protobuf answer back.
 */
package com.mpaas.cdp.biz.impl;

import com.alipay.mcdp.biz.rpc.SpaceQueryFacade;
import com.alipay.mcdp.biz.rpc.model.pb.SpaceQueryRespPB;
import com.mpaas.cdp.biz.AdBiz;
import com.mpaas.cdp.biz.transport.PbConverter;
import com.mpaas.cdp.structure.SpaceQueryReq;
import com.mpaas.cdp.structure.SpaceQueryResp;
import com.mpaas.cdp.util.MicroServiceUtil;

/** Space queries over RPC: the request goes out as protobuf and the answer is converted back. */
public class RpcAdBizImpl implements AdBiz {

    @Override
    public SpaceQueryResp initialSpaceInfo(SpaceQueryReq req) {
        SpaceQueryRespPB resp = facade().initialSpaceInfo(PbConverter.convert2SpaceQueryReqPB(req));
        // A null RPC answer is passed on as null instead of being converted, so callers must
        // handle null.
        return resp == null ? null : PbConverter.convert2SpaceQueryResult(resp);
    }

    @Override
    public SpaceQueryResp queryBySpaceCode(SpaceQueryReq req) {
        SpaceQueryRespPB resp = facade().queryBySpaceCode(PbConverter.convert2SpaceQueryReqPB(req));
        return resp == null ? null : PbConverter.convert2SpaceQueryResult(resp);
    }

    /**
     * The proxy is fetched again on every call instead of being held in a field.
     */
    private static SpaceQueryFacade facade() {
        return MicroServiceUtil.getRpcProxy(SpaceQueryFacade.class);
    }
}
