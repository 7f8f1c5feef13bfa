/*
 * Builds Behavor records and hands them to the Mdap API from MCdpApi. event and onAdSave copy the
 * ext map into ext params and set the behaviour product through AdMisc.getMdapBizType. onAdSave
 * logs an "openPage" record with seed "AdSaveForCDP" and, when spmInfo carries a non-empty
 * CDP_SPM, a second record through onAdSaveSPM. reportFilterFatigue and reportRpc log fixed
 * "Promotion" records at logger level 3, while the others use level 1.
 */
package com.mpaas.cdp.biz.misc;

import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.StringUtils;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.util.AdLog;

import java.util.Map;

public class MdapUtil {
    public static final String EXCEPTION_BIZTYPE = "BLESS";
    public static final String EXCEPTION_HOME_DECORATION_SUBBIZTYPE = "HOME_DECORATION";

    public static final String RPC_Start = "RPC_Start";
    public static final String RPC_Fetch_Success = "RPC_Fetch_Success";
    public static final String RPC_Success = "RPC_Success";
    public static final String RPC_Failure = "RPC_Failure";

    /**
     * A null or empty ext adds no ext params, but ext is still passed to getMdapBizType as given.
     */
    public static void event(String seedId, String param1, String param3, Map<String, String> ext) {
        Behavor behavor = new Behavor();
        behavor.setParam1(param1);
        behavor.setParam3(param3);
        if (ext != null && !ext.isEmpty()) {
            for (Map.Entry<String, String> entry: ext.entrySet()) {
                behavor.addExtParam(entry.getKey(), entry.getValue());
            }
        }
        // Set after the ext params are copied; the same ext map chooses the biz type.
        behavor.setBehaviourPro(AdMisc.getMdapBizType("Promotion", ext));
        behavor.setLoggerLevel(1);
        behavor.setSeedID(seedId);
        MCdpApi.API.api().getMdapApi().event("event", behavor);
        AdLog.v("event:" + seedId + " " + param3 + " " + param1 + " " + ext);
    }

    public static void onAdSave(String param1, String param2, String param3, Map<String, String> ext, Map<String, String> spmInfo) {
        Behavor behavor = new Behavor();
        behavor.setParam1(param1);
        behavor.setParam2(param2);
        behavor.setParam3(param3);
        if (ext != null && !ext.isEmpty()) {
            for (Map.Entry<String, String> entry: ext.entrySet()) {
                behavor.addExtParam(entry.getKey(), entry.getValue());
            }
        }
        behavor.setBehaviourPro(AdMisc.getMdapBizType("Promotion", ext));
        behavor.setLoggerLevel(1);
        behavor.setSeedID("AdSaveForCDP");
        MCdpApi.API.api().getMdapApi().event("openPage", behavor);
        AdLog.v("onAdSave " + param3 + " " + param1 + " " + param2);
        // Example: spmInfo {"CDP_SPM":"a1.b2"} yields two records, first with seed AdSaveForCDP
        // and then with seed "a1.b2". The second record drops the caller's param2.
        if (needSPM(spmInfo)) {
            String spmSeedId = spmInfo.get("CDP_SPM");
            onAdSaveSPM(param1, spmSeedId, param3, ext);

        }
    }

    public static boolean needSPM(Map<String, String> spmInfo) {
        // False for a null map or a missing or empty CDP_SPM value.
        return spmInfo != null && StringUtils.isNotEmpty(spmInfo.get("CDP_SPM"));
    }

    public static void onAdSaveSPM(String param1, String seedId, String param3, Map<String, String> ext) {
        Behavor behavor = new Behavor();
        behavor.setParam1(param1);
        // param2 carries the first record's seed, so the SPM record can be tied back to it.
        behavor.setParam2("AdSaveForCDP");
        behavor.setParam3(param3);
        if (ext != null && !ext.isEmpty()) {
            for (Map.Entry<String, String> entry: ext.entrySet()) {
                behavor.addExtParam(entry.getKey(), entry.getValue());
            }
        }
        behavor.setBehaviourPro(AdMisc.getMdapBizType("Promotion", ext));
        behavor.setLoggerLevel(1);
        behavor.setSeedID(seedId);
        MCdpApi.API.api().getMdapApi().event("openPage", behavor);
        AdLog.v("onAdSaveSPM " + param3 + " " + param1 + " " + seedId);

    }

    public static void reportShareApi() {

    }

    public static void reportFilterFatigue(String spaceCode) {
        Behavor behavor = new Behavor();
        // The only payload is the spaceCode ext param; no param1 to param3 are set.
        behavor.addExtParam("spaceCode", spaceCode);
        behavor.setBehaviourPro("Promotion");
        behavor.setLoggerLevel(3);
        behavor.setSeedID("CDP_SPACE_FATIGUE");
        MCdpApi.API.api().getMdapApi().event("event", behavor);
    }

    /**
     * param1 holds the caller's detail, and seedId names the reported event.
     */
    public static void reportRpc(String param1, String seedId) {
        Behavor behavor = new Behavor();
        behavor.setParam1(param1);
        behavor.setBehaviourPro("Promotion");
        behavor.setLoggerLevel(3);
        behavor.setSeedID(seedId);
        MCdpApi.API.api().getMdapApi().event("event", behavor);
    }
}
