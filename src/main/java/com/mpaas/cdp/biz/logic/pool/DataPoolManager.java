/*
 * Entry point that runs the initial space query, optionally gated by DataPoolInit's timing check,
 * and then preloads resources for the returned spaces. The query itself stores results in DataPool
 * and notifies callbacks; this class adds only the preloading, done on its own DataResourcePreload
 * instance.
 */
package com.mpaas.cdp.biz.logic.pool;

import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.util.AdLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public enum DataPoolManager {
    API;

    public static final String TAG = DataPoolManager.class.getName();
    private DataResourcePreload resourcePreloader = new DataResourcePreload();

    // 检查并初始化广告数据，对外接口
    public final void checkAndInitAds(boolean check, Map<String, String> query, CdpAdvertisementService.IAdGetSpaceInfoCallBack callBack) {
        AdLog.d("checkAndInitAds");
        // With check false the init always runs; with true it runs only when DataPoolInit allows
        // it, and that check also records the check time.
        if (check && !DataPoolInit.API.checkAndInitAds()) {
            AdLog.d("do not need to request init rpc");
            return;
        }
        initialSpaceInfo(query, callBack);

    }

    public final void initialSpaceInfo(Map<String, String> query, CdpAdvertisementService.IAdGetSpaceInfoCallBack ignoredCallBack) {
        // The init saves its result in the pool before it tells the callbacks.
        List<SpaceInfo> result = DataPoolInit.init(query);
        preloadResources(result);
    }


    // RPC初始化时预加载资源
    public final void preloadResources(List<SpaceInfo> spaceInfos) {
        if (spaceInfos == null || spaceInfos.isEmpty()) {
            return;
        }

        // Preloading walks a shallow copy, not the caller's list.
        final List<SpaceInfo> newSpaceInfos = new ArrayList<SpaceInfo>();
        newSpaceInfos.addAll(spaceInfos);
        for (SpaceInfo info : newSpaceInfos) {
            resourcePreloader.preload(info);
        }
    }

}
