/*
 * Runs the initial space query and decides when it is due. checkAndInitAds allows a run when the
 * pool is empty, or when more than five minutes have passed since the last allowed run and AdMisc
 * reports an update is needed. init builds a request from extension parameters, calls AdBizImpl
 * and reports RPC stages through MdapUtil; on success it stores the spaces in DataPool, notifies
 * every registered data-change callback and records the update time. Failures end with the list
 * built so far rather than an exception.
 */
package com.mpaas.cdp.biz.logic.pool;

import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.biz.IAdDataChangeCallBack;
import com.mpaas.cdp.biz.IBizInternalService;
import com.mpaas.cdp.biz.impl.AdBizImpl;
import com.mpaas.cdp.biz.logic.rpc.SpaceQueryBuilder;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.biz.misc.MdapUtil;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceQueryReq;
import com.mpaas.cdp.structure.SpaceQueryResp;
import com.mpaas.cdp.util.AdLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public enum DataPoolInit {
    API;

    /**
     * Null until the first check that allows an init; afterwards the epoch milliseconds of that
     * check.
     */
    private Long lastCheckTime;

    // 同步时间间隔5分钟（秒）
    private static final int UPDATE_GAP_TIME = 60 * 5;

    // 执行回调
    private static void notifyAdCallbacks() {
        CdpAdvertisementService cdpAdvertisementService = MCdpApi.API.api().getCdpAdvertisementService();
        // 初始化完毕做callback回调
        if (cdpAdvertisementService != null && cdpAdvertisementService instanceof IBizInternalService) {
            // Each callback is passed null, so it gets no data through this call and has to read
            // the pool itself.
            Map<String, IAdDataChangeCallBack> adDataCallBacks = ((IBizInternalService) cdpAdvertisementService).getAdvertisementViewCallBackMap();
            if (adDataCallBacks != null && adDataCallBacks.size() != 0) {
                for (Map.Entry<String, IAdDataChangeCallBack> temp : adDataCallBacks.entrySet()) {
                    if (temp != null) {
                        IAdDataChangeCallBack callBack = temp.getValue();
                        if (callBack != null) {
                            callBack.onChange(null);
                        }
                        AdLog.d("AdExecutorService.init完毕，完成坑位回调:" + temp.getKey());
                    }
                }
            }
        }
    }

    private static boolean isUpdateNeeded() {
        return AdMisc.isNeedUpdate();
    }

    public static List<SpaceInfo> init(Map<String, String> exts) {
        // Extension parameters go through SpaceQueryBuilder; a null built request yields an empty
        // list.
        return init(SpaceQueryBuilder.createSpaceQueryReq(exts));
    }

    public final Boolean checkAndInitAds() {
        // 上次执行时间,超过5分钟的rpc更新，与数据池为空判断
        final boolean needInit = lastCheckTime == null || System.currentTimeMillis() - lastCheckTime > UPDATE_GAP_TIME * 1000;
        boolean canUpdate = isUpdateNeeded();
        List<SpaceInfo> infos = DataPoolWrapper.getInstance().getSpaceInfoList();
        final boolean isPoolEmpty = infos == null || infos.isEmpty();
        // An empty pool forces an init even when AdMisc reports no update is needed; lastCheckTime
        // moves only when true is returned.
        if ((needInit && canUpdate) || isPoolEmpty) {
            lastCheckTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public static List<SpaceInfo> init() {
        // Passes an empty extension map.
        return init(Collections.<String, String>emptyMap());
    }


    public static List<SpaceInfo> init(SpaceQueryReq req) {
        if (req == null) {
            return new ArrayList<SpaceInfo>();
        }
        AdLog.d("INITRPC START");
        AdLog.d("INITRPC HEADER : " + req.toString());

        List<SpaceInfo> result = new ArrayList<SpaceInfo>();//存储rpc查询初始化的结果
        try {
            // A new AdBizImpl is built per call, so the RPC flag is read again each time.
            SpaceQueryResp queryResp = new AdBizImpl().initialSpaceInfo(req);
            // RPC_Start is reported only after the call has already returned.
            MdapUtil.reportRpc("init", "RPC_Start");

            // Two separate checks: the RPC outcome decides the failure report, while isSuccess
            // decides whether the data is used.
            if (SpaceQueryResp.isRpcSuccess(queryResp)) {
                AdLog.d("INITRPC RPC RESULT :" + (queryResp != null ? queryResp.toString() : ""));
            } else {
                MdapUtil.reportRpc("init", "RPC_Failure");
            }
            if (SpaceQueryResp.isSuccess(queryResp)) {
                result.addAll(queryResp.spaceInfoList);

                //上报mdap日志
                MdapUtil.reportRpc("init", "RPC_Fetch_Success");
                AdLog.d("INITRPC RESULT :" + queryResp.toString());
                // Saved with source "remote", so the database pool persists the init result; the
                // callbacks then read it from the pool.
                DataPool.API.update(result);
                notifyAdCallbacks();
                // Stored in seconds, unlike lastCheckTime, which is in milliseconds.
                AdMisc.setUpdateTime(System.currentTimeMillis() / 1000);//记录最后一次更新时间
            } else {
                AdLog.d("INITRPC RESULT FAILED: " + (queryResp != null ? queryResp.toString() : ""));
            }
        } catch (Exception e) {
            // Any exception, including one from the pool update or a callback, is reported as an
            // RPC failure and swallowed; result may already hold the fetched spaces.
            MdapUtil.reportRpc("init", "RPC_Failure");
        }
        return result;
    }

}
