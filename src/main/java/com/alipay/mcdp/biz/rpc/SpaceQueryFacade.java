package com.alipay.mcdp.biz.rpc;

import com.alipay.mcdp.biz.rpc.model.pb.SpaceQueryReqPB;
import com.alipay.mcdp.biz.rpc.model.pb.SpaceQueryRespPB;
import com.alipay.mobile.framework.service.annotation.OperationType;

/** The content server's space query RPC: all spaces, or the request's space codes. */
public interface SpaceQueryFacade {
    @OperationType("alipay.mcdp.space.initialSpaceInfo")
    SpaceQueryRespPB initialSpaceInfo(SpaceQueryReqPB request);

    @OperationType("alipay.mcdp.space.queryBySpaceCode")
    SpaceQueryRespPB queryBySpaceCode(SpaceQueryReqPB request);
}
