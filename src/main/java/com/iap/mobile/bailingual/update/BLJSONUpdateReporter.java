/*
 * Last callback on the download branch of a BLJSON update. It logs a tryUpdateAndReloadBLJSON_end
 * event with the total elapsed time, network and split costs, the delegate flag, the result code,
 * downloadType "2" and the network type, then passes the same params to the caller's completion
 * handler.
 */
package com.iap.mobile.bailingual.update;

import android.os.SystemClock;

import com.iap.mobile.bailingual.BailingualClient;
import com.iap.mobile.bailingual.api.BailingualCallbackParams;
import com.iap.mobile.bailingual.api.BailingualCompleteCallback;
import com.iap.mobile.bailingual.cache.BailingualJsonUtils;

import java.util.HashMap;

/**
 * BLJSON 更新完成回调，上报耗时
 */
public class BLJSONUpdateReporter implements BailingualCompleteCallback {
    public final BailingualClient client;
    public final long startTime;
    public final String netType;
    public final BailingualClient.UpdateBLJSONCompletionHandler handler;

    public BLJSONUpdateReporter(BailingualClient client, long startTime, String netType,
                                    BailingualClient.UpdateBLJSONCompletionHandler handler) {
        this.client = client;
        this.startTime = startTime;
        this.netType = netType;
        this.handler = handler;
    }

    @Override
    public void onCompleteCallback(BailingualCallbackParams params) {
        HashMap<String, String> costTimeParams = new HashMap<>();
        // startTime must come from SystemClock.elapsedRealtime, the same monotonic clock; e.g. a
        // start at 10,000 ms and completion at 12,500 ms gives a cost of 2500.
        long costTime = SystemClock.elapsedRealtime() - startTime;
        costTimeParams.put("cost", String.valueOf(costTime));
        costTimeParams.put("netCost", String.valueOf(params.getBlDataDownloadCost()));
        costTimeParams.put("netDelegate", String.valueOf(params.getUseNetDelegate()));
        costTimeParams.put("splitCost", String.valueOf(params.getBlDataSplitCost()));
        costTimeParams.put("errorCode", String.valueOf(params.getResultCode()));
        // ManifestDownloadCallback logs the same event with downloadType "1" when no download was
        // made, so this field tells the two branches apart.
        costTimeParams.put("downloadType", "2");
        costTimeParams.put("netType", netType);

        BailingualJsonUtils.logEvent(client, "tryUpdateAndReloadBLJSON_end", costTimeParams);
        handler.onComplete(params);
    }
}
