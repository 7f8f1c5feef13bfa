/*
 * Runs the dynamic-release resource flow for the main process. handleResult reads the request
 * bundle and schedules a MainStartTask after the strategy delay; that task leads to an RPC through
 * the inherited requestResource. checkTrigger and triggerResource handle an RPC result: when the
 * lanvalio preference is on and the timing is not a user trigger, LANVALIO entries are split off
 * for the local ValraTecDispatcher and the rest is forwarded over IPC to the requester process.
 * dispatchToRequester packs the result into a Bundle and binds the callback wrapper to the
 * connection when the requester returns a positive id.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.alipay.android.phone.mobilecommon.dynamicrelease.ValraTecContext;
import com.alipay.android.phone.mobilecommon.dynamicrelease.ValraTecLogUtil;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseRequester;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.RequesterConnection;
import com.alipay.android.phone.mobilecommon.dynamicrelease.callback.DynamicReleaseCallbackWrapper;
import com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StartTiming;
import com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StrategyManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.WireLiteWrapper;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceItem;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceResult;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 主进程通过动态发布通道请求资源
 */
public class MainLauncher extends ValraTecProcessor {

	public MainLauncher(Context context){
		super(context);
	}

	/**
	 * Accepts the result as soon as one non-null info has a non-empty item list or its rollback
	 * flag set. An empty info list, or one holding only null or item-less non-rollback entries,
	 * reports error code -3 through notifyError with no message and returns false.
	 */
	@Override
	protected boolean checkTrigger(RpcContext rpcContext, UnionResourceResult unionResourceResult, IDynamicReleaseCallback callback){
		// 任一资源有条目或需要回滚即为有效结果
		for (UnionResourceInfo info : unionResourceResult.info) {
			if (info == null) {
				continue;
			}
			List<UnionResourceItem> items = info.item;
			if ((items != null && !items.isEmpty()) || info.rollback) {
				return true;
			}
		}
		LoggerFactory.getTraceLogger().warn("ValraTec", "RPC result item list is null or empty, failed with ERROR_CODE_RESULT_ILLEGAL");
		notifyError(callback, -3, null);
		return false;
	}

  @Override
  public void sleepLimit(long limitTime) {
    // In the main process the limit is applied directly through the shared ValraTecContext, with
    // no IPC hop.
    ValraTecContext.getInstance(context).processRpcLimit(limitTime);
  }

  @Override
	public void triggerResource(RpcContext rpcContext, UnionResourceResult unionResourceResult, IDynamicReleaseCallback callback) {
	  // The split runs only when the preference returns "1" and the timing differs from WHEN_USER;
	  // otherwise the whole result, LANVALIO entries included, goes to the requester.
	  if(isLanvaLioInMain() && rpcContext.when != StartTiming.WHEN_USER.getValue()){
      LoggerFactory.getTraceLogger().warn("ValraTec","start process lanvaLio RPC result in main");
      /**首先处理热修复的流程*/
      UnionResourceResult hotPathResult = new UnionResourceResult(unionResourceResult);
      // Keeps only LANVALIO entries for the local dispatcher.
      Iterator<UnionResourceInfo> iterator = hotPathResult.info.iterator();
      while(iterator.hasNext()){
        if(iterator.next().bizType != UnionResourceBizType.LANVALIO){
          iterator.remove();
        }
      }
      // The dispatcher is invoked only when at least one LANVALIO entry survived the filter, after
      // conversion with WireLiteWrapper.toDynamicResourceResult.
      if (hotPathResult.info.size()>0) {
        ValraTecDispatcher dispatcher = ValraTecDispatcher.getInstance(context);
        dispatcher.processResult(rpcContext,WireLiteWrapper.toDynamicResourceResult(hotPathResult));
      }
      // Drops LANVALIO entries from the forwarded result so the requester does not process them a
      // second time.
      iterator = unionResourceResult.info.iterator();
      while(iterator.hasNext()){
        if(iterator.next().bizType == UnionResourceBizType.LANVALIO){
          iterator.remove();
        }
      }
    }
		// After removal the result may be empty, for example when it held only LANVALIO entries;
		// then no IPC is made and the callback is not notified here.
		if (unionResourceResult.info.size() > 0) {
			dispatchToRequester(rpcContext, unionResourceResult, callback);
		}
	}

	/**
	 * 将RPC结果交给请求方进程处理
	 * @param rpcContext
	 * @param unionResourceResult
	 */
	private void dispatchToRequester(final RpcContext rpcContext, final UnionResourceResult unionResourceResult, final IDynamicReleaseCallback callback){
		// The cast requires callers to pass a DynamicReleaseCallbackWrapper, because bind and
		// isBind below depend on it.
		final DynamicReleaseCallbackWrapper callbackWrapper = (DynamicReleaseCallbackWrapper)callback;

		final RequesterConnection conn = RequesterConnection.getInstance(context);
		// Without a connection or a requester, the result is dropped with no callback.
		if(conn != null){
			final IDynamicReleaseRequester requester = conn.getRequester();
			if(requester != null){
				try {
				  Bundle body = new Bundle();
          body.putInt("valratec_when", rpcContext.when);
          body.putByteArray("rpc_result", unionResourceResult.toByteArray());
          body.putString("valratec_trigger",rpcContext.trigger);
          // The requester receives the timing, the serialized result bytes and the trigger; a
          // positive returned id binds the wrapper to that id and the connection.
          int id = requester.processRpcResult(body, callbackWrapper);
          if (id > 0) {
            callbackWrapper.bind(id, conn);
          }
				} catch(Throwable t) {
					ValraTecLogUtil.writeExceptionLog("ValraTecProcessResult", t.getMessage(), t);
					try {
						callbackWrapper.onError(0, t.getMessage());
						ValraTecLogUtil.writeErrorLog("DR_REQUEST", "DR_REQUEST", "DR_REQUEST", 
								1, "Fail_Request_Ipc", null, null);
					}catch (Throwable t2){
						TraceLogger.w("ValraTec", t2);
					}
				} finally {
					// The connection is released here unless the wrapper is bound, so after a
					// positive id the wrapper, not this method, is left holding the connection.
					if (!callbackWrapper.isBind()){
						conn.release();
					}
				}
			}
		}
	}

	@Override
	public void handleResult(final Bundle bundle, final int token,
	                         final IDynamicReleaseCallback callback) {
		// Missing keys fall back to WHEN_UNKNOW for the timing and to null for the rest; the
		// timing is also stored in the static ValraTecLogUtil.startTiming.
		int when = bundle.getInt("valratec_when", StartTiming.WHEN_UNKNOW.getValue());
		List<String> list = bundle.getStringArrayList("valratec_bundles");
		String clientPosition = bundle.getString("valratec_location", null);
		String trigger = bundle.getString("valratec_trigger", null);
		LoggerFactory.getTraceLogger().warn("ValraTec", ">>>>>>>MainValraTecLauncher.start: when= " + when + ", resIds="
				+ StringUtil.collection2String(list) + ", token=" + token + ", callback="
				+ callback + ", clientPosition=" + clientPosition + ", trigger=" + trigger);
		ValraTecLogUtil.startTiming = when;
		// The delay from StrategyManager is in seconds; for example, a delay of 5 runs
		// MainStartTask five seconds later on the "ValraTec_delay" pool, and that task then queues
		// the RPC serially.
		long delay = StrategyManager.getInstance(context).getDelay(when);
		AsyncTaskExecutor.getInstance().schedule(
				new MainStartTask(this, when, trigger, list, clientPosition, callback), "ValraTec_delay", delay, TimeUnit.SECONDS);
	}

  /**
   * Reads the default shared preferences. Only the exact string "1" enables main-process handling;
   * a missing key (default "0"), any other value or a null context disables it.
   */
  public boolean isLanvaLioInMain() {
    if(context == null){
      return false;
    }
    String string = PreferenceManager.getDefaultSharedPreferences(context).getString("lanvalio_rpc_result_process_in_main", "0");
    if("1".equals(string)) {
      LoggerFactory.getTraceLogger().info("ValraTec","lanvalio rpc result process in main");
      return true;
    } else {
      LoggerFactory.getTraceLogger().info("ValraTec","lanvalio rpc result process in tools");
      return false;
    }
  }
}
