/*
 * Fetches the RpcService from the micro-application context, sends a request built by UpdateUtils
 * through the upgrade facade proxy, and returns the response after MdsHostMapUtil has processed it
 * with the application context.
 */
package com.alipay.mobile.upgrade.service;

import com.alipay.mobile.android.security.upgrade.util.UpdateUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.ClientUpgradeFacade;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.MdsHostMapUtil;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

/** Sends the version-check RPC with this client's facts; an RPC failure throws RpcException. */
public class CheckNewVersionBiz {
    public ClientUpgradeRes checkNewVersion() {
        RpcService rpcService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        // The proxy call returns the response itself, so the calling thread waits for the RPC to
        // finish.
        ClientUpgradeRes res = rpcService.getRpcProxy(ClientUpgradeFacade.class)
                .versionUpdateCheck(UpdateUtils.buildClientUpgradeReq());
        MdsHostMapUtil.mapMdsHost(LauncherApplicationAgent.getInstance().getApplicationContext(), res);
        return res;
    }
}
