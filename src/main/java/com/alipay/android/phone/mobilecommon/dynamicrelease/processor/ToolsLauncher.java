/*
 * Runs the dynamic-release flow in the tools process. handleResult schedules a ToolsStartTask for
 * each request after a strategy delay, which is skipped for a Recovery trigger, on a pool named by
 * timing. triggerResource processes each RPC result on the serial "ProcessValraTecResult" queue
 * through the tools ValraTecDispatcher. While it runs, the RpcContext is kept in the inherited
 * cache under its token so cancel can reach its pending requests. sleepLimit forwards the limit to
 * the processor over a ProcessConnection.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;

import com.alipay.android.phone.mobilecommon.dynamicrelease.ValraTecLogUtil;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.process.ProcessConnection;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StartTiming;
import com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StrategyManager;
import com.alipay.android.phone.mobilecommon.dynamicrelease.utils.NetUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.WireLiteWrapper;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceResult;

import dynamic.release.CoverageMonitor;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ToolsLauncher extends ValraTecProcessor{

  public ToolsLauncher(Context context){
    super(context);
  }
  
  /**
   * Acts only on a WiFi network. It stores the time since the last WiFi sighting, or, on the first
   * one, the time since client_upgrade_time; if neither key exists, that base is 0 and the
   * interval equals the current epoch time in milliseconds. The new last_wifi_time is written with
   * commit, which blocks until saved, while the interval uses asynchronous apply.
   */
  private void recordWifiInterval() {
    String currentName = NetUtil.getNetTypeName(context);
    if (NetUtil.NetLevel.LEVEL_WIFI.getDesc().equals(currentName)) {
      SharedPreferences sharedPreferences = context.getSharedPreferences("ValraTecTools", Context.MODE_PRIVATE);
      long lastWiFiTime = sharedPreferences.getLong("last_wifi_time", 0L);
      long interval;
      if (lastWiFiTime != 0) {
        interval = System.currentTimeMillis() - lastWiFiTime;
        sharedPreferences.edit().putLong("wifi_interval", interval).apply();
      } else {
        long clientFirstTime = sharedPreferences.getLong("client_upgrade_time", 0L);
        interval = System.currentTimeMillis() - clientFirstTime;
        sharedPreferences.edit().putLong("wifi_interval", interval).apply();
      }
      sharedPreferences.edit().putLong("last_wifi_time", System.currentTimeMillis()).commit();
    }
  }

    /**
     * Finds a context only while triggerResource is dispatching it. Returns true when found, even
     * if cancelAll throws, and false for an unknown or finished token.
     */
    public boolean cancel(int token){
        RpcContext rpcContext = (RpcContext) cache.get(token);
        if(rpcContext != null){
            try{
            	rpcContext.cancelAll();
            }catch(Throwable e){
            	TraceLogger.e("ValraTec", e);
            }
            return true;
        }
        return false;
    }

    @Override
    public void sleepLimit(long limitTime) throws RemoteException {
        // The connection is released in finally, so a RemoteException from processRpcLimit still
        // frees it before propagating.
        ProcessConnection conn = ProcessConnection.obtain(context);
        try {
            conn.getProcessor().processRpcLimit(limitTime);
        } finally {
            ProcessConnection.release(context, conn);
        }
    }

    @Override
    public void triggerResource(final RpcContext rpcContext, final UnionResourceResult unionResourceResult, final IDynamicReleaseCallback callback) {
    	AsyncTaskExecutor.getInstance().executeSerially(new Runnable() {
			
			@Override
			public void run() {
          //统计WiFi时间间隔
          recordWifiInterval();
				    rpcContext.callback = callback;
			        cache.put(rpcContext.token, rpcContext);
			        ValraTecDispatcher dispatcher = ValraTecDispatcher.getToolsInstance(context);
			        // A false result from the dispatcher is recorded as false with
			        // CoverageMonitor.monitorCoverage.
			        boolean result = dispatcher.processResult(rpcContext,WireLiteWrapper.toDynamicResourceResult(unionResourceResult));
			        cache.remove(Integer.valueOf(rpcContext.token));
			        if (!result){
			            CoverageMonitor.monitorCoverage(context,false);
			        }
			}
		},"ProcessValraTecResult");
    }

  @Override
  public void handleResult(Bundle body, final int token, IDynamicReleaseCallback callback) {
    int when = body.getInt("valratec_when", StartTiming.WHEN_UNKNOW.getValue());
    List list = body.getStringArrayList("valratec_bundles");
    String clientPosition = body.getString("valratec_location", null);
    String trigger = body.getString("valratec_trigger", null);
    // The user id read here fills in ToolsRpcTask's client info when the log context has none.
    String userId = body.getString("user_id",null);
    LoggerFactory.getTraceLogger().warn("ValraTec", ">>>>>>>ToolsValraTecLauncher.start: when= " + when + ", resIds="
        + StringUtil.collection2String(list) + ", token=" + token + ", callback="
        + callback + ", clientPosition=" + clientPosition);
    ValraTecLogUtil.startTiming = when;
    // Each timing gets its own pool and, in ToolsStartTask, its own serial queue; for example,
    // when 3 gives "valratec_rpc_3".
    String poolName = "valratec_rpc_" + when;
    long delay = StrategyManager.getInstance(context).getDelay(when);

    //Recovery 触发时不延迟
    if("Recovery".equalsIgnoreCase(trigger)){
      delay = 0;
    }
    AsyncTaskExecutor.getInstance().schedule(
        new ToolsStartTask(this, when, trigger, list, token, clientPosition, userId, callback, body, poolName), poolName, delay, TimeUnit.SECONDS);
  }

}
