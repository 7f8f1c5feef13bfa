// Stand-in for the mPaaS upgrade RPC facade; served by stubs/upgradeserver/UpgradeServer on 127.0.0.1.
package com.alipay.mobileappcommon.biz.rpc.client.upgrade;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeReq;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

public interface ClientUpgradeFacade {
    @OperationType("mpaas.client.upgrade.versionUpdateCheck")
    ClientUpgradeRes versionUpdateCheck(ClientUpgradeReq req);
}
