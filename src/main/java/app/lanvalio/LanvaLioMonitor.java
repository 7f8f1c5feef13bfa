package app.lanvalio;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * 轻量化下发监控
 */
public class LanvaLioMonitor {

	/**
	 * 记录监控指标
	 * @param type 区分释放类型
	 * @param phase 流程
	 * @param id 产品id
	 */
	public static void recordEvent(String type, String phase, long id) {
		// Each call builds one behaviour record tagged "valraTecMonitor", with type as seed
		// and phase as user case.
		Behavor behavor = new Behavor();
		behavor.setBehaviourPro("valraTecMonitor");
		behavor.setSeedID(type);
		behavor.setUserCaseID(phase);
		// 保存产品id
		behavor.setParam1(String.valueOf(id));
		LoggerFactory.getBehavorLogger().event(null, behavor);

		// A trace line is also written, so the event appears in the local log.
		LoggerFactory.getTraceLogger().info("LanvaLioMonitor", "record type:" + type + " phase:" + phase + " id:" + id);
	}
}
