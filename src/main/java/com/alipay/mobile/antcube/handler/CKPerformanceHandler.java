/*
 * A single shared handler passes each performance record to an optional custom handler, then sends
 * it as event 100717 under biz type "cubeengine". onEngineStart opens the CubeEngineStart trace in
 * SpiderFullLinkBridge. The localPerformanceRecord helpers map page and engine-startup record
 * types onto that bridge's traces and sections.
 */
package com.alipay.mobile.antcube.handler;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.antcube.util.AntCubeLog;
import com.alipay.mobile.common.logging.api.antevent.AntEvent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.monitor.spider.apm.SpiderFullLinkBridge;
import com.dalvebex.cube.cubebridge.CubeKit;
import com.dalvebex.cube.platform.common.CKPerformance;
import com.dalvebex.cube.platform.handler.ICKPerformanceHandler;

import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "com-mpaas-cube-adapter-cubeadapter", Product = ":com-mpaas-cube-adapter-cubeadapter", Level = "product")
public class CKPerformanceHandler implements ICKPerformanceHandler {
	private static CKPerformanceHandler sPerformanceHandler = new CKPerformanceHandler();
	/**
	 * When set through setCustomHandler, it receives every non-null record first; when null, only
	 * the event is sent.
	 */
	private ICKPerformanceHandler mCustomHandler = null;

	private CKPerformanceHandler() {
	}

	public static synchronized CKPerformanceHandler getInstance() {
		return sPerformanceHandler;
	}

	@Override
	public void commit(PerformanceType type, CKPerformance performance, Map<String, String> option) {
		if (type == null) {
			return;
		}

		if(mCustomHandler != null){
			// An exception from the custom handler is caught and logged with the type, so the
			// event below is still sent.
			try{
				mCustomHandler.commit(type,performance,option);
			}catch (Throwable throwable){
				AntCubeLog.e("埋点记录异常 "+type);
			}
		}

		// The attributes are version, performance_type, message, cost_time and, when non-empty,
		// context, with no template fields.
		AntEvent.Builder builder = new AntEvent.Builder();

		String resultContext = "";
		if (performance.getContext() != null) {
			resultContext = JSON.toJSONString(performance.getContext());
		}
		builder.setEventID("100717");
		builder.setBizType("cubeengine");
		builder.setLoggerLevel(2);
		builder.addExtParam("version", CubeKit.getVersion()); // SDK version
		builder.addExtParam("performance_type", String.valueOf(type.getValue()));
		builder.addExtParam("message", performance.toString());
		if (!TextUtils.isEmpty(resultContext)) {
			builder.addExtParam("context", resultContext);
		}
		builder.addExtParam("cost_time", String.valueOf(performance.getTimeCost()));

		builder.build().send();
		
	}

	/**
	 * Starts the CubeEngineStart trace and its MergeSoLoad section; later stage types end the
	 * sections through localPerformanceRecord. Errors are logged, never thrown.
	 */
	public void onEngineStart() {
		try {
			//记录启动时间
			SpiderFullLinkBridge.start("CubeEngineStart");
			SpiderFullLinkBridge.startSection("CubeEngineStart","MergeSoLoad");
		} catch (Throwable throwable) {
			AntCubeLog.e(throwable.getMessage(),throwable);
		}
	}

	public void setCustomHandler(ICKPerformanceHandler customHandler) {
		mCustomHandler = customHandler;
	}

	/**
	 * A page-create block starts the CubePage trace, with key as appId and value as pageUrl. The
	 * first-screen render time ends it and dumps both the engine and page traces.
	 */
	private void localPerformanceRecord(String key, String value, PerformanceType type){
		if(type == PerformanceType.CKAnalyzerPageCreateBlock){
			SpiderFullLinkBridge.start("CubePage");
			SpiderFullLinkBridge.addProperty("CubePage","appId",key);
			SpiderFullLinkBridge.addProperty("CubePage","pageUrl",value);
		}

		if(type == PerformanceType.CKAnalyzerPageRenderFirstScreenTime){
			SpiderFullLinkBridge.justEnd("CubePage");
			SpiderFullLinkBridge.dumpSpiderweb(new String[]{"CubeEngineStart","CubePage"});
		}
	}

	/**
	 * Each stage type ends the current section and starts the next: MergeSoLoad, FalconEnvLoad,
	 * V8SoLoad, V8BridgeLoad, InitJSFM. The records must arrive in that order for the start and
	 * end calls to pair.
	 */
	private void localPerformanceRecord(PerformanceType type){
		if(type == PerformanceType.CKAnalyzerLoadCPlus){
			SpiderFullLinkBridge.startSection("CubeEngineStart","CPlusSoLoad");
			SpiderFullLinkBridge.startSection("CubeEngineStart","MergeSoLoad");
		}

		if(type == PerformanceType.CKAnalyzerLoadMerged){
			SpiderFullLinkBridge.endSection("CubeEngineStart","MergeSoLoad");
			SpiderFullLinkBridge.startSection("CubeEngineStart","FalconEnvLoad");
		}

		if(type == PerformanceType.FalconEnvInit){
			SpiderFullLinkBridge.endSection("CubeEngineStart","FalconEnvLoad");
			SpiderFullLinkBridge.startSection("CubeEngineStart","V8SoLoad");
		}

		if(type == PerformanceType.CKAnalyzerV8LoadTime){
			SpiderFullLinkBridge.endSection("CubeEngineStart","V8SoLoad");
			SpiderFullLinkBridge.startSection("CubeEngineStart","V8BridgeLoad");
		}

		if(type == PerformanceType.CKAnalyzerLoadV8Bridge){
			SpiderFullLinkBridge.endSection("CubeEngineStart","V8BridgeLoad");
			SpiderFullLinkBridge.startSection("CubeEngineStart","InitJSFM");
		}

		if(type == PerformanceType.CKAnalyzerJSFMInitTime){
			SpiderFullLinkBridge.endSection("CubeEngineStart","InitJSFM");
		}

		// Checked after the section end above, so InitJSFM closes before the whole CubeEngineStart
		// trace ends.
		if(type == PerformanceType.CKAnalyzerJSFMInitTime){
			SpiderFullLinkBridge.justEnd("CubeEngineStart");
		}
	}
}
