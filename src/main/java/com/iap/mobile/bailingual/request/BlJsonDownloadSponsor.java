/*
 * Downloads the locale JSON for a request. On success it saves the text to the request's download
 * path and then reports to the requester's completion callback. DownloadRegistry guards the write:
 * if the path can't be acquired, the callback receives a file-open failure and nothing is written.
 * Results other than success are forwarded to the callback unchanged.
 */
package com.iap.mobile.bailingual.request;

import com.iap.mobile.bailingual.BailingualClient;
import com.iap.mobile.bailingual.api.BailingualCallbackParams;
import com.iap.mobile.bailingual.api.BailingualCompleteCallback;
import com.iap.mobile.bailingual.api.BailingualRequester;
import com.iap.mobile.bailingual.api.IAPBailingualRequestSponsorProtocol;
import com.iap.mobile.bailingual.cache.BailingualJsonUtils;
import com.iap.mobile.bailingual.download.DownloadRegistry;
import com.iap.mobile.bailingual.download.DownloadRequester;

public class BlJsonDownloadSponsor implements IAPBailingualRequestSponsorProtocol {
    public void downloadFileWithRequest(BailingualRequester requester) {
        final BailingualClient client = requester.getClient();
        String url = requester.getDownloadUrl();
        final String downloadPath = requester.getDownloadPath();
        long timeoutInterval = requester.getTimeoutInterval();

        final BailingualCompleteCallback completeCallback = requester.getBailingualCompleteCallback();

        new DownloadRequester().download(client, url, timeoutInterval, new BailingualCompleteCallback() {
            @Override
            public void onCompleteCallback(BailingualCallbackParams params) {
                BailingualJsonUtils.logDebug(client, "BlDownloadExecutorDefault", "onBLJsonDownloadComplete.");

                // Only a successful download is written to disk; every other result code goes
                // straight to the callback below.
                if (params.getResultCode() == BailingualCallbackParams.COMPLETE_CODE_SUCCESS) {
                    // 下载成功
                    String jsonText = params.getJsonData();
                    // save to local
                    boolean fileOccupied = !DownloadRegistry.acquire(downloadPath);
                    // 文件被占用
                    if (fileOccupied) {
                        // The result code and message are set through chained setters, and the
                        // resulting p is reported. The return then skips both the write and
                        // markCompleted.
                        BailingualCallbackParams p = params.setResultCode(BailingualCallbackParams.COMPLETE_CODE_FAILED_OPEN_FILE_FAILED).setErrorMessage("can not hold file: " + downloadPath);
                        completeCallback.onCompleteCallback(p);
                        return;
                    }
                    // The boolean result of the write is not checked. markCompleted runs and
                    // success is reported even if writing failed.
                    BailingualJsonUtils.writeJsonFile(client, downloadPath, jsonText);
                    DownloadRegistry.markCompleted(downloadPath);
                }

                // callback
                completeCallback.onCompleteCallback(params);
            }
        });
    }
}
