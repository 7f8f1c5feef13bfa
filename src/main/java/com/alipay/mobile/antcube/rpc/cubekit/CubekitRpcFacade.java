/*
 * Declares the one gateway operation used to fetch Cube template resources. CKRpcHandler gets a
 * proxy for this interface from RpcService and calls getCubekitResource with a request built from
 * template ids and device details.
 */
package com.alipay.mobile.antcube.rpc.cubekit;

import com.alipay.mobile.antcube.rpc.cubekit.model.CubekitTemplateRequestPbPB;
import com.alipay.mobile.antcube.rpc.cubekit.model.CubekitTemplateResponsePbPB;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;

@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public interface CubekitRpcFacade {

    @SignCheck
    @OperationType("alipay.client.getCubekitResource")
    CubekitTemplateResponsePbPB getCubekitResource(CubekitTemplateRequestPbPB params);
}
