// Stand-in for the mPaaS dynamic-release RPC facade; the gateway stand-in (stubs/gateway) answers it
// from its release catalog.
package com.alipay.mobileappcommon.biz.rpc.dynamic;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceRequest;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceResult;

public interface UnionResourceFacade {
    @OperationType("mpaas.dynamic.getUnionResource")
    UnionResourceResult getUnionResource(UnionResourceRequest request);
}
