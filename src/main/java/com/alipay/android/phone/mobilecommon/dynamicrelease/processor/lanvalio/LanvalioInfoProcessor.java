/*
 * Handles a patch (LANVALIO) resource answer: it picks what to act on, downloads it, may record
 * patch state, and hands the result to ValraTecDispatcher. onResourceInfo either takes the first
 * server resource or, for a rollback with no resources, builds one local entity from the currently
 * applied patch version. Downloaded entities reach processValraTec as the remote list, and the
 * built entity reaches it as the local list. reportFailure rewrites the issueDesc log parameter of
 * failed entities against the current description from LoggerFactory's log context, and it writes
 * an error log only for remote ones.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.lanvalio;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.ValraTecLogUtil;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.ValraTecDispatcher;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.ResourceInfoListener;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.RpcContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 补丁信息处理
 */
public class LanvalioInfoProcessor implements ResourceInfoListener {

	/**
	 * The process-type checks only emit warnings; processing goes on the same way in every
	 * process.
	 */
	@Override
	public void onResourceInfo(Context context, RpcContext rpcContext, DynamicResourceInfo info, List resourceInfoList) {
		
		if(LoggerFactory.getProcessInfo().isToolsProcess()){
			TraceLogger.w("ValraTec", "process lanvalio in tools process");
		} else if (LoggerFactory.getProcessInfo().isMainProcess()) {
			TraceLogger.w("ValraTec", "process lanvalio in main process");
		}
		
		// The biz type name is the key the dispatcher receives; lanvalioVersion is replaced below
		// in the local-rollback case.
		String lanvalio = info.bizType.name();
		String lanvalioVersion = info.version;
		
		List  resourceList = null;
		List  localEntityList = null;
		
		if (info.rollback) {
			// A rollback that comes with resources still downloads the first server resource; only
			// a rollback with a null or empty list takes the local path.
			if (null == resourceInfoList || resourceInfoList.isEmpty()) {
				/*
				 * 要求回滚且无资源信息时，用当前补丁版本构造本地实体交给DynamicReleaseDispatcher
				 */
				lanvalioVersion = LoggerFactory.getLogContext().getLanvalioVersion();
				// The current version fills the first three constructor arguments. Because
				// resourceList stays null here, control reaches the final else branch, and the
				// dispatcher gets this single entity as the local list.
				DynamicReleaseEntity localEntity = 
						new DynamicReleaseEntity(lanvalioVersion, lanvalioVersion, 
								lanvalioVersion, null, null, null);
				localEntity.setQuickRollback(info.quickRollback);
				localEntityList = new ArrayList<DynamicReleaseEntity>();
				localEntityList.add(localEntity);
			} else {
				
				// Only the first resource is used even when the list holds more.
				resourceList = new ArrayList<DynamicReleaseEntity>(1);
				resourceList.add(resourceInfoList.get(0));
			}
		} else {
			
			resourceList = new ArrayList<DynamicReleaseEntity>(1);
			resourceList.add(resourceInfoList.get(0));
		}
		
		if (null != resourceList && !resourceList.isEmpty()) {
			
			// A fresh RpcContext is passed rather than the caller's; the returned list holds the
			// entities that downloaded.
			List downloadSuccess = ValraTecDispatcher
					.getInstance(context).getEnvironment().downloadItems(info,
					resourceList, new RpcContext(), 0L, 0, null);
			
			// resourceList always holds exactly one entry, so any result other than a one-element
			// list counts as failure and nothing is dispatched.
			if(null == downloadSuccess || resourceList.size() != downloadSuccess.size()) {
				TraceLogger.w("ValraTec", "processLanvalioInfo();  download failed: "
						+ StringUtil.collection2String(downloadSuccess) + " return.");
				return;
			}
			
			/*
			 * 启动恢复时才存储
			 */
			if("Recovery".equalsIgnoreCase(rpcContext.trigger)){
				try {
	                /*
	                 * 保存hotpatch状态
	                 */
	                DynamicReleaseEntity releaseEntity = (DynamicReleaseEntity) downloadSuccess.get(0);
	                // These types must match storeLanvalioState's declared parameters for the
	                // reflective lookup to find it. Any Throwable from the lookup or the call is
	                // only logged, and dispatching still goes ahead.
	                Class<?>[] types = { android.content.Context.class, String.class, String.class, String.class };
	                Object[] objs = { context, releaseEntity.getVersion(), releaseEntity.getFilePath(), releaseEntity.getIssueDesc() };
	                ReflectUtil.invokeMethod("com.alipay.android.phone.mobilecommon.dynamicrelease.processor.lanvalio.LanvalioProcessor", 
	                		"storeLanvalioState", types, objs);
	                
	            } catch (Throwable e) {
	                TraceLogger.w("ValraTec", e);
	            }
			}
			
			/*
			 * 交给DynamicReleaseDispatcher处理
			 */
			 ValraTecDispatcher.getInstance(context).processValraTec(lanvalio, 
					 lanvalioVersion, 0, downloadSuccess, null, rpcContext.trigger);
		} else {
			
			// Reached only when resourceList stayed null, that is a rollback with no resources,
			// since the other branches always add one element. The trigger is passed as null here,
			// while the download path passes rpcContext.trigger.
			ValraTecDispatcher.getInstance(context).processValraTec(lanvalio,
					lanvalioVersion, 0, null, localEntityList, null);
		}
	}

	/**
	 * This applies only to LANVALIO. Each entity's "issueDesc" becomes the characters set in the
	 * server description but '0' in the local one. The two strings are aligned from the right, and
	 * the result has the server string's length. Example: server "1011" and local "0010" give
	 * "1001". Remote entries also write an error log; local entries are only rewritten.
	 */
	public void reportFailure(List<DynamicReleaseEntity> remoteInfoList,
			List<DynamicReleaseEntity> localInfoList, String bizType, Throwable   e) {
		
		if (null != localInfoList && !localInfoList.isEmpty()) {
		    for (DynamicReleaseEntity localInfo : localInfoList) {
		        Map<String, String> requestParams = localInfo.getLogParams();
		        // An entity is only touched for the LANVALIO biz type, and only when its log
		        // params already carry issueDesc.
		        if (DynamicResourceBizType.LANVALIO.name().equals( bizType) && requestParams != null 
		                && requestParams.containsKey("issueDesc")) {
		            String serverIssue = LoggerFactory.getLogContext().getLanvalioDesc();
		            String localIssue = requestParams.get("issueDesc");
		            // An empty string on either side, or two identical strings, leaves the entry
		            // unchanged.
		            if (TextUtils.isEmpty(serverIssue) || TextUtils.isEmpty(localIssue) || serverIssue.equals(localIssue)) {
		                continue;
		            } else {
		                StringBuilder sb = new StringBuilder();
		                for (int i = 0; i < serverIssue.length(); i++) {
		                    // i counts from the right end. A local string shorter than the server
		                    // one is padded with '0' on its left, and extra leading local
		                    // characters are ignored. Example: server "110" and local "1" give
		                    // "110": the last position becomes '0' because local has '1', and the
		                    // other two copy the server's '1'.
		                    char serverC = serverIssue.charAt(serverIssue.length() - 1 - i);
		                    char localC = '0';
		                    if (i < localIssue.length()) {
		                        localC = localIssue.charAt(localIssue.length() - 1 - i);
		                    }
		                    // A position keeps the server character only when the local one is '0'
		                    // and the server one differs from it; every other case writes '0'.
		                    if ('0' == localC && localC != serverC) {
		                        sb.insert(0, serverC);
		                    } else {
		                        sb.insert(0, '0');
		                    }
		                }
		                // The rewritten value replaces issueDesc in the map that getLogParams
		                // returned.
		                requestParams.put("issueDesc", sb.toString());
		            }
		        }
		    }
		}
		

        // Remote entries get the same rewrite, and then one error log each, tagged
        // "Start|Fail_Remote" and carrying the given throwable.
        if (null != remoteInfoList && !remoteInfoList.isEmpty()) {
            for (DynamicReleaseEntity remoteInfo : remoteInfoList) {
                Map<String, String> requestParams = remoteInfo.getLogParams();
                if (DynamicResourceBizType.LANVALIO.name().equals(bizType) && requestParams != null 
                        && requestParams.containsKey("issueDesc")) {
                    String serverIssue = LoggerFactory.getLogContext().getLanvalioDesc();
                    String localIssue = requestParams.get("issueDesc");
                    if (TextUtils.isEmpty(serverIssue) || TextUtils.isEmpty(localIssue) || serverIssue.equals(localIssue)) {
                        continue;
                    } else {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < serverIssue.length(); i++) {
                            char serverC = serverIssue.charAt(serverIssue.length() - 1 - i);
                            char localC = '0';
                            if (i < localIssue.length()) {
                                localC = localIssue.charAt(localIssue.length() - 1 - i);
                            }
                            if ('0' == localC && localC != serverC) {
                                sb.insert(0, serverC);
                            } else {
                                sb.insert(0, '0');
                            }
                        }
                        requestParams.put("issueDesc", sb.toString());
                        // The current patch version from the log context fills both version
                        // arguments of the error log.
                        String patchVersion = LoggerFactory.getLogContext().getLanvalioVersion();
                        ValraTecLogUtil.writeErrorLog(bizType, patchVersion, patchVersion, 0, "Start|Fail_Remote", e, requestParams);
                    }
                }
            }
        }
	}

}
