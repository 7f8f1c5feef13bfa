/*
 * Routes performance records from the Cube engine to the performance service. FalconPV records are
 * counted per template biz id and sent in batches, and every other type is sent at once with its
 * template details. commitCount adds to a running total, to a per-instance countMap and to a
 * static templateInfoMap shared by all instances. When the total reaches sConfigMaxCount, or a
 * record with timeCost -1 arrives, it clears both maps and sends one event. initConfigInfo
 * replaces the default limits from config once per process, and the bizCode field carries the last
 * biz code seen into those events.
 */
package com.alipay.mobile.antcube.handler;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.antcube.falcon.CrystalTrackingType;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.dalvebex.cube.antcrystal.api.CubeServiceProvider;
import com.dalvebex.cube.antcrystal.api.CubeVersion;
import com.dalvebex.cube.cubebridge.CubeKit;
import com.dalvebex.cube.cubecore.api.CKPageInstance;
import com.dalvebex.cube.cubecore.api.CKPageInstanceManger;
import com.dalvebex.cube.platform.api.CKHandlerManager;
import com.dalvebex.cube.platform.common.CKPerformance;
import com.dalvebex.cube.platform.handler.ICKHandlerLifeCircleListener;
import com.dalvebex.cube.platform.handler.ICKPerformanceHandler;
import com.dalvebex.cube.platform.util.CKLogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "com-mpaas-cube-adapter-cubeadapter", Product = ":com-mpaas-cube-adapter-cubeadapter", Level = "product")
public class CKFalconPerformanceHandler implements
	ICKHandlerLifeCircleListener, ICKPerformanceHandler {

	/**
	 * Records counted since the last batch was sent, across all biz ids; it is reset to 0 whenever
	 * a batch goes out.
	 */
	private AtomicInteger totalCount = new AtomicInteger(0);
	/**
	 * Set by setBizCode, or by commitCount from a page instance that has a non-empty biz code;
	 * sendFalconPVLog reports it as both biz_code and action.
	 */
	private String bizCode;
	
	//key:biz_id value:count
	private final ConcurrentHashMap<String, AtomicInteger> countMap = 
			new ConcurrentHashMap<String, AtomicInteger>();
	
	/**
	 * Static, so it is shared by every handler instance and cleared by whichever instance sends a
	 * batch; maps a biz id to its supportJs, name and version strings.
	 */
	private static ConcurrentHashMap<String, ConcurrentHashMap<String,String> > templateInfoMap = 
			new ConcurrentHashMap<String, ConcurrentHashMap<String,String>>();
	
	/**
	 * Set even when reading the config fails, so the config is read at most once per process.
	 */
	private static volatile boolean hasInit = false;
	
	//未读取到配置时使用的默认值
	private static int sConfigMaxCount = 100;
	private static int sConfigRenderTimeCount = 15;
	
	
	
	private static final String defaultValue = "unknown";
	private static final String infoMapKeySupportJs = "supportJs";
	private static final String infoMapKeyName = "name";
	private static final String infoMapKeyVersion = "version";
	private static final String infoMapKeyTemplateId = "templateId";
	private static final String infoMapKeyTemplateCount = "count";
	
	/**
	 * Synchronized on this instance, so the read-increment-flush sequence of one handler does not
	 * interleave. A max count of 0 or less turns counting off entirely.
	 */
	private synchronized void commitCount(PerformanceType type, CKPerformance performance) {
		if (sConfigMaxCount <= 0) {
			//不启用PV采样
			return;
		}
		String supportJs = defaultValue;
		String templateVersion = defaultValue;
		String templateName = defaultValue;
		String templateBizId  = "";
		if(!TextUtils.isEmpty(performance.getPageInstanceId())){
			CKPageInstance pageInstance = CKPageInstanceManger.getInstance().getPageInstance(performance.getPageInstanceId());
			if(pageInstance != null){
				if(!TextUtils.isEmpty(pageInstance.getBizCode())){
					bizCode = pageInstance.getBizCode();
				}
				// A template id such as "abc@3" yields the biz id "abc"; an id without '@' leaves
				// it empty, so the record is dropped below.
				if(!TextUtils.isEmpty(pageInstance.getTemplateId()) && pageInstance.getTemplateId().contains("@")){
					templateBizId = pageInstance.getTemplateId().substring(0, pageInstance.getTemplateId().indexOf("@"));
				}
				supportJs = pageInstance.isSupportJs()?"true":"false";
				templateName = pageInstance.getTemplateName();
				templateVersion = pageInstance.getTemplateVersion();

				
				if(templateName == null){
					templateName = "unknown";
				}
				if(templateVersion == null){
					templateVersion = "unknown";
				}
				if(templateBizId == null){
					templateBizId = "unknown";
				}
			}
		}
		
		// Also reached when there is no page instance id or the instance is not found, so only
		// records tied to a known page with an '@' template id are counted.
		if(TextUtils.isEmpty(templateBizId)){
			//如果连biz_id都没有 这个就不写入
			return;
		}
		
		try {
			//判断是否有templateBizId对应的Count
			AtomicInteger currentCount = countMap.get(templateBizId);
			// The first record for a biz id creates its counter here; the counter is only
			// incremented in the counting branch, not on a flush record.
			if (currentCount == null) {
				currentCount = new AtomicInteger(0);
				countMap.put(templateBizId, currentCount);
			} 
			
			//templateInfoMap更新详细信息
			ConcurrentHashMap<String ,String> currentInfoMap = templateInfoMap.get(templateBizId);
			if (currentInfoMap == null) {
				currentInfoMap = new ConcurrentHashMap<String, String>();
				templateInfoMap.put(templateBizId, currentInfoMap);
			} 
			// Each of these checks ends up storing the current value, so the info map always holds
			// the most recent supportJs, name and version for the biz id.
			String cmpSupportJs = currentInfoMap.get(infoMapKeySupportJs);
			if(cmpSupportJs == null || !TextUtils.equals(cmpSupportJs,supportJs)){
				currentInfoMap.put(infoMapKeySupportJs,supportJs);
			}

			String cmpTemplateName = currentInfoMap.get(infoMapKeyName);
			if(cmpTemplateName == null || !TextUtils.equals(cmpTemplateName,templateName)){
				currentInfoMap.put(infoMapKeyName,templateName);
			}
			
			String cmpTemplateVersion = currentInfoMap.get(infoMapKeyVersion);
			if(cmpTemplateVersion == null || !TextUtils.equals(cmpTemplateVersion,templateVersion)){
				currentInfoMap.put(infoMapKeyVersion,templateVersion);
			}
			
			// A timeCost of -1 is a flush request: the record itself is not counted, and nothing
			// is sent if no records were counted since the last batch.
			if (performance.getTimeCost() == -1) {
				// timeCost -1 is just need send log;
				int tmpTotalCount = totalCount.getAndSet(0);
				if (tmpTotalCount > 0) {
					getTemplateInfoString();
					// Both maps are emptied so the next batch starts from zero for every biz id.
					templateInfoMap.clear();
					//输出完日志,清理Map
					countMap.clear();
					// The event carries the batch total together with the template fields of the
					// record that triggered the flush, not a per-biz breakdown.
					sendFalconPVLog(type, templateBizId, supportJs, tmpTotalCount,
									templateName, templateVersion);
				}

			} else {
				int tmpTotalCount = totalCount.incrementAndGet();
				countMap.get(templateBizId).incrementAndGet();
				// With the default limit of 100, a total of 99 plus this record gives 100, so the
				// total is reset and an event with count 100 is sent.
				if (tmpTotalCount >= sConfigMaxCount) {
					totalCount.set(0);
					getTemplateInfoString();
					templateInfoMap.clear();
					//输出完日志,清理Map
					countMap.clear();
					sendFalconPVLog(type, templateBizId, supportJs, tmpTotalCount,
									templateName, templateVersion);
				}

			}
		} catch (Throwable e) {
			CKLogUtil.e("CKFalconPerformance", e);
		}
	}

	//templateId:xxx;supportJs:true;name:xxx;version:xxx;count:10;;templateId:xxx;supportJs:false;name:xxx;version:xxx;count:5
	private String getTemplateInfoString(){
		String templateInfo = "";
		boolean hasFill = false;
		Set<Entry<String, AtomicInteger>> countEntry = countMap.entrySet();
		for (Entry<String, AtomicInteger>entry : countEntry) {
			
			String biz_id = entry.getKey();
			int countValue = entry.getValue().get();
			
			if(countValue > 0){
				if (!hasFill) {
					hasFill = true;
				}else{
					templateInfo = templateInfo+";;";
				}
				ConcurrentHashMap<String, String> currentInfoMap = templateInfoMap.get(biz_id);
				String supportJs = defaultValue;
				String templateVersion = defaultValue;
				String templateName = defaultValue;
				// Without an info entry the fields print as "unknown"; if the entry exists but
				// lacks a key, get returns null and the string shows "null".
				if(currentInfoMap != null){
					supportJs = currentInfoMap.get(infoMapKeySupportJs);
					templateName = currentInfoMap.get(infoMapKeyName);
					templateVersion = currentInfoMap.get(infoMapKeyVersion);
				}
				templateInfo = templateInfo+infoMapKeyTemplateId+":"+biz_id+";";
				templateInfo = templateInfo+infoMapKeySupportJs+":"+supportJs+";";
				templateInfo = templateInfo+infoMapKeyName+":"+templateName+";";
				templateInfo = templateInfo+infoMapKeyVersion+":"+templateVersion+";";
				templateInfo = templateInfo+infoMapKeyTemplateCount+":"+countValue;
				
			}
		}
		return templateInfo;
	}
	
	/**
	 * A non-numeric value makes Integer.valueOf throw, which is caught and logged. If the first
	 * value fails, the second is not read and both keep their defaults.
	 */
	public static synchronized void initConfigInfo(){
		
		if(!hasInit){
			try {
				String configMaxCount = CKHandlerManager.getInstance().getConfigHandler().getSingleConfig("falcon_pv_max_count");
				if(!TextUtils.isEmpty(configMaxCount)){
					sConfigMaxCount = Integer.valueOf(configMaxCount);
				}
				
				String configRenderTimeCount = CKHandlerManager.getInstance().getConfigHandler().getSingleConfig("falcon_render_time_count");
				if(!TextUtils.isEmpty(configRenderTimeCount)){
					sConfigRenderTimeCount = Integer.valueOf(configRenderTimeCount);
				}
				
			} catch (Throwable e) {
				CKLogUtil.e("CKFalconPerformance read config",e);
			}
			hasInit = true;
		}
	}





	/**
	 * cost_time is fixed at "0" and context is empty, since the event reports a count rather than
	 * a timing. biz fills both template_id and biz_name, and the event name is "event_" followed
	 * by the type value.
	 */
	private void sendFalconPVLog(PerformanceType type, String biz,
			String supportJs, int currentCount, String templateName,
			String templateVersion) {
		Map<String, String> attr = new HashMap<String, String>();
		attr.put("version", CubeVersion.getSdkVersion());
		attr.put("performance_type", String.valueOf(type.getValue()));
		attr.put("message", "FalconPV_Android");
		attr.put("context", "");
		attr.put("cost_time", "0");
		attr.put("biz_code", bizCode);
		attr.put("action", bizCode);
		attr.put("template_id", biz);
		attr.put("template_name", templateName);
		attr.put("template_version", templateVersion);
		attr.put("biz_name", biz);
		attr.put("support_js", supportJs);
		attr.put("count", String.valueOf(currentCount));
		CubeServiceProvider.getInstance().getPerformanceHandler()
				.performance("event_" + String.valueOf(type.getValue()), attr);
	}

	/**
	 * A null type, or one that CrystalTrackingType rejects, is dropped. FalconPV goes to the batch
	 * counter, and every other type is sent immediately as its own event.
	 */
	@Override
	public void commit(PerformanceType type, CKPerformance performance,
			Map<String, String> option) {
		if (type == null) {
			return;
		}

		if (!CrystalTrackingType.isValidPerformance(type.getValue())) {
			return;
		}
		if (type.getValue() == PerformanceType.CKAnalyzerFalconPV.getValue()) {
			commitCount(type, performance);
		} else {
			Map<String, String> attr = new HashMap<String, String>();			
			String resultContext = "";
			// The context is serialized with fastjson, and the "context" attribute is left out
			// when the result is empty.
			if (performance.getContext() != null) {
				resultContext = JSON.toJSONString(performance.getContext());
			}
			attr.put("version", CubeKit.getVersion()); // SDK version
			attr.put("performance_type", String.valueOf(type.getValue()));
			attr.put("message", performance.toString());
			if (!TextUtils.isEmpty(resultContext)) {
				attr.put("context", resultContext);
			}
			attr.put("cost_time", String.valueOf(performance.getTimeCost()));
			// Starts from the bizCode field, falling back to "unknown"; a page instance's
			// non-empty biz code replaces it below.
			String biz = getBizCode();
			if (TextUtils.isEmpty(biz)) {
				biz = defaultValue;
			}
			
			String supportJs = defaultValue;
			String templateId = defaultValue;
			String templateName = defaultValue;
			String templateVersion = defaultValue;
			// Option values replace the defaults only for keys that are present; a present key
			// mapped to null yields null.
			if(option != null){
				if(option.containsKey("template_id")){
					templateId = option.get("template_id");
				}
				if(option.containsKey("template_name")){
					templateName = option.get("template_name");
				}
				if(option.containsKey("template_version")){
					templateVersion = option.get("template_version");
				}	
			}

			// Page instance values override option values. Name and version are taken even when
			// null, with no "unknown" fallback as in commitCount.
			if(!TextUtils.isEmpty(performance.getPageInstanceId())){
				CKPageInstance pageInstance = CKPageInstanceManger.getInstance().getPageInstance(performance.getPageInstanceId());
				if(pageInstance != null){
					if(!TextUtils.isEmpty(pageInstance.getBizCode())){
						biz = pageInstance.getBizCode();
					}
					if(!TextUtils.isEmpty(pageInstance.getTemplateId()) && pageInstance.getTemplateId().contains("@")){
						templateId = pageInstance.getTemplateId().substring(0, pageInstance.getTemplateId().indexOf("@"));
					}
					supportJs = pageInstance.isSupportJs()?"true":"false";
					templateName = pageInstance.getTemplateName();
					templateVersion = pageInstance.getTemplateVersion();
				}
				
			}
			
			
			attr.put("biz_code", biz);
			attr.put("template_id", templateId);
			attr.put("support_js", supportJs);
			attr.put("template_name", templateName);
			attr.put("template_version", templateVersion);
			CubeServiceProvider.getInstance().getPerformanceHandler()
					.performance("event_" + String.valueOf(type.getValue()), attr);
		}
	}

	public String getBizCode() {
		return bizCode;
	}

	public void setBizCode(String bizCode) {
		this.bizCode = bizCode;
	}

	/**
	 * Nothing is released per page; the counts stay until the next batch is sent.
	 */
	@Override
	public void onInstanceRecycle(String pageInstanceId) {
	}
	
}
