/*
 * Builds an RpcContext from a MainStartTask's fields plus the strategy items for its timing, then
 * issues the RPC through the launcher's requestResource with client info from the log context; the
 * token keeps its default 0, since main-process tasks carry none.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor;

import com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StrategyManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;

class MainRpcTask implements Runnable {
  final MainStartTask startTask;

  MainRpcTask(MainStartTask startTask){
    this.startTask = startTask;
  }
  @Override
  public void run() {
    RpcContext rpcContext = new RpcContext();
    rpcContext.when = startTask.when;
    rpcContext.trigger = startTask.trigger;
    rpcContext.strategyItems = StrategyManager.getInstance(startTask.launcher.context).getStrategyItems(startTask.when);
    rpcContext.resIds = startTask.bundles;
    rpcContext.clientPosition = startTask.location;

      ClientInfo info = new ClientInfo(LoggerFactory.getLogContext());
      startTask.launcher.requestResource(info, startTask.launcher.rpcFactory, rpcContext, startTask.callback);
  }
}
