/*
 * Task that reloads the latest manifest and BLJSON once, marks the client ready, logs a
 * loadInitialResource_end event with the elapsed time and hands the reload result to the handler.
 * Two clients are accepted, as the constructor comment explains; all the work in execute uses
 * loadClient.
 */
package com.iap.mobile.bailingual.update;

import android.os.SystemClock;

import com.iap.mobile.bailingual.BailingualClient;
import com.iap.mobile.bailingual.api.BailingualCallbackParams;
import com.iap.mobile.bailingual.cache.BailingualJsonUtils;
import com.iap.mobile.bailingual.request.BailingualTask;

import java.util.HashMap;

/**
 * 加载初始资源任务
 */
public class InitialResourceLoadTask extends BailingualTask {

    public final BailingualClient loadClient;
    public final long startTime;
    public final BailingualClient.LoadInitialResourceCompletionHandler handler;

    /**
     * loadClient performs the reload and is marked ready; taskClient is passed only to the
     * BailingualTask base.
     */
    public InitialResourceLoadTask(BailingualClient loadClient, BailingualClient taskClient,
                                   long startTime, BailingualClient.LoadInitialResourceCompletionHandler handler) {
        super(taskClient);
        this.loadClient = loadClient;
        this.startTime = startTime;
        this.handler = handler;
    }

    @Override
    public void execute() {
        BailingualCallbackParams isLatest = loadClient.tryReloadLatestManifestAndBLJSON(true, null, null, true);
        // Ready is set before the handler runs, so the handler already sees a ready client; it is
        // set whatever result the reload returned.
        BailingualClient.setReady(loadClient, true); // 标记客户端已就绪
        HashMap<String, String> costTimeParams = new HashMap<>();
        long costTime = SystemClock.elapsedRealtime() - startTime;
        costTimeParams.put("cost", String.valueOf(costTime));
        BailingualJsonUtils.logEvent(loadClient, "loadInitialResource_end", costTimeParams);
        handler.onComplete(isLatest);
    }
}
