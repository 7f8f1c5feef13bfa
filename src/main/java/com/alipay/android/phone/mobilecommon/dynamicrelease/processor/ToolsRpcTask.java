/*
 * Builds an RpcContext from a ToolsStartTask, including its token so ToolsLauncher.cancel can find
 * it during dispatch, and issues the RPC through the launcher's requestResource.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor;

import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StrategyManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;

class ToolsRpcTask implements Runnable {
  final ToolsStartTask startTask;
  ToolsRpcTask(ToolsStartTask startTask) {
    this.startTask = startTask;
  }

  @Override
  public void run() {
    RpcContext rpcContext = new RpcContext();
    rpcContext.when = startTask.when;
    rpcContext.trigger = startTask.trigger;
    rpcContext.strategyItems = StrategyManager.getInstance(startTask.launcher.context).getStrategyItems(startTask.when);
    rpcContext.resIds = startTask.bundles;
    rpcContext.token = startTask.token;
    rpcContext.clientPosition = startTask.location;
    ClientInfo info = new ClientInfo(LoggerFactory.getLogContext());
    // The user id passed in the request bundle is used only when the log context supplies a null
    // or empty one.
    if(TextUtils.isEmpty(info.getUserId())) {
      info.setUserId(startTask.userId);
    }
      startTask.launcher.requestResource(info, startTask.launcher.rpcFactory, rpcContext, startTask.callback);
  }
}
