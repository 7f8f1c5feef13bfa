// Stand-in for the mPaaS push server's RPC facade of device channel registration (not to be had).
package com.alipay.mpaas.biz.rpc.reg;

import alipay.yunpushcore.rpc.ResultPbPB;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mpaas.biz.rpc.pb.DeviceChannelRegReqPbPB;

public interface DeviceChannelRegFacade {
    @OperationType("alipay.mpaas.push.deviceChannelReg")
    ResultPbPB deviceChannelReg(DeviceChannelRegReqPbPB request);
}
