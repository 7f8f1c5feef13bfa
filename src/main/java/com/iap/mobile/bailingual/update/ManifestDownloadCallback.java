/*
 * Handles the end of a manifest download and decides whether a BLJSON download must follow. A
 * successful result is parsed into a Manifest; unless the BLJSON for its URL is already on disk
 * with the preference mark set by BLJSONDownloadCallback, it hands off to the chain
 * BLJSONSaveCallback, BLJSONDownloadCallback, BLJSONUpdateReporter, handler and returns. The
 * hand-off either starts the download through the host downloader or, for an empty URL, calls
 * BLJSONDownloadCallback directly with COMPLETE_CODE_FAILED_NULL_URL. A failed result, an unparsed
 * manifest or a BLJSON already present is reported here instead, with downloadType "1" and zero
 * network costs.
 */
package com.iap.mobile.bailingual.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.iap.mobile.bailingual.BailingualClient;
import com.iap.mobile.bailingual.api.BailingualCallbackParams;
import com.iap.mobile.bailingual.api.BailingualCompleteCallback;
import com.iap.mobile.bailingual.api.BailingualRequester;
import com.iap.mobile.bailingual.cache.BLJSONCacheManager;
import com.iap.mobile.bailingual.cache.BLJSONSaveCallback;
import com.iap.mobile.bailingual.cache.BailingualJsonUtils;
import com.iap.mobile.bailingual.cache.Manifest;
import com.iap.mobile.bailingual.api.BailingualLog;

import java.io.File;
import java.util.HashMap;

/**
 * 清单文件下载完成后回调处理
 */
public class ManifestDownloadCallback implements BailingualCompleteCallback {
    public final BailingualClient client;
    public final long startTime;
    public final BailingualClient.UpdateBLJSONCompletionHandler handler;

    public ManifestDownloadCallback(BailingualClient client, long startTime, BailingualClient.UpdateBLJSONCompletionHandler handler) {
        this.client = client;
        this.startTime = startTime;
        this.handler = handler;
    }

    @Override
    public void onCompleteCallback(BailingualCallbackParams params) {
        BailingualJsonUtils.logMessage(client, BailingualLog.LOG_LEVEL_INFO, "BailingualClient", "onManifestDownloadComplete!");
        // Read up front because both reporting branches need it: it goes into BLJSONUpdateReporter
        // and into the summary event below.
        String netType = getNetworkType();

        if (params.getResultCode() == BailingualCallbackParams.COMPLETE_CODE_SUCCESS) {
            Manifest manifest = null;
            String jsonData = params.getJsonData();
            if (jsonData != null) {
                // A null jsonData leaves manifest null, so it takes the same path as a manifest
                // that parses to null, where the code becomes COMPLETE_CODE_FAILED_DOWNLOAD.
                manifest = BailingualJsonUtils.parseBundleInfo(jsonData);
            }

            if (manifest != null) {
                BailingualJsonUtils.logMessage(client, BailingualLog.LOG_LEVEL_INFO, "BailingualClient", "onManifestDownloadComplete! downloadAndReloadBLJSONWithManifest.");
                String localeBLJSONPath = client.blJsonCacheManager.getLocalePath(manifest.url);
                File BLJSONPathFile = localeBLJSONPath == null ? null : new File(localeBLJSONPath);
                boolean downloadedBefore = false;
                // Both conditions are needed to skip the download: the file at the manifest URL's
                // local path must exist, and the stored latestRuleKey must be "2"; a missing
                // context or key means downloading again.
                if (BLJSONPathFile != null && BLJSONPathFile.exists()) {
                    Context context = client.manifestCacheManager.context;
                    String latestRuleKey = context != null
                            ? PreferenceManager.getDefaultSharedPreferences(context).getString("bailing_sdk_latestRuleKey", null)
                            : null;
                    downloadedBefore = "2".equals(latestRuleKey);
                }
                // Both sub-branches below return, so the summary event at the end is not logged a
                // second time; BLJSONUpdateReporter logs it when the chain finishes.
                if (!downloadedBefore) {
                    String originJsonData = params.getJsonData();
                    String urlString = manifest.url;
                    BLJSONUpdateReporter blJSONUpdateReporter = new BLJSONUpdateReporter(client, startTime, netType, handler);
                    BLJSONCacheManager cacheManager = client.blJsonCacheManager;
                    BLJSONDownloadCallback downloadCallback = new BLJSONDownloadCallback(client, manifest, originJsonData, blJSONUpdateReporter);
                    BailingualJsonUtils.logMessage(cacheManager.client, BailingualLog.LOG_LEVEL_INFO, "BailingualBLJSONCacheManager", "downloadAndSaveFileWithURLString. urlString: " + urlString);
                    BailingualCallbackParams downloadParams = new BailingualCallbackParams();
                    if (TextUtils.isEmpty(urlString)) {
                        // An empty or null URL never reaches the downloader; the failure goes
                        // straight into BLJSONDownloadCallback, which forwards it unchanged to the
                        // reporter and then to the handler.
                        downloadCallback.onCompleteCallback(downloadParams.setDataPath(urlString)
                                .setResultCode(BailingualCallbackParams.COMPLETE_CODE_FAILED_NULL_URL)
                                .setErrorMessage("download with empty url!"));
                        return;
                    }
                    String localPath = cacheManager.getLocalePath(urlString);
                    // 先下载到临时文件
                    String tempPath = localPath + "-temp";
                    // Times the download alone, separate from startTime, which covers the whole
                    // update.
                    long downloadStartTime = SystemClock.elapsedRealtime();
                    BailingualClient requestClient = cacheManager.client;
                    BLJSONSaveCallback saveCallback = new BLJSONSaveCallback(cacheManager, downloadStartTime, urlString, tempPath,
                            localPath, downloadCallback);
                    BailingualRequester requester = new BailingualRequester();
                    requester.client = requestClient;
                    requester.downloadUrl = urlString;
                    requester.downloadPath = tempPath;
                    requester.timeoutInterval = 30000L;
                    requester.bailingualCompleteCallback = saveCallback;
                    // The downloader must eventually invoke requester.bailingualCompleteCallback,
                    // otherwise neither the reporter nor the handler runs for this update.
                    cacheManager.config.getRequestSonsorDelegate().downloadFileWithRequest(requester);
                    return;
                } else {
                    // With the BLJSON already present, the original success params fall through
                    // unchanged to the summary report below.
                    BailingualJsonUtils.logMessage(client, BailingualLog.LOG_LEVEL_INFO, "BailingualClient", "download before!");
                }
            } else {
                // The params instance is reused, so the handler receives this failure code and
                // message in place of success.
                params.setResultCode(BailingualCallbackParams.COMPLETE_CODE_FAILED_DOWNLOAD).setErrorMessage("failed analyst null manifest!");
            }
        }

        // Summary for the branches that made no BLJSON download: network and split costs are
        // reported as 0, the delegate flag as "0" and downloadType as "1".
        HashMap<String, String> costTimeParams = new HashMap<>();
        long costTime = SystemClock.elapsedRealtime() - startTime;
        costTimeParams.put("cost", String.valueOf(costTime));
        costTimeParams.put("netCost", String.valueOf(0));
        costTimeParams.put("netDelegate", "0");

        costTimeParams.put("splitCost", String.valueOf(0));

        costTimeParams.put("downloadType", "1");
        costTimeParams.put("netType", netType);
        // Reads the code after any overwrite above, e.g. 20 when the manifest did not parse and 0
        // when the BLJSON was already present.
        costTimeParams.put("errorCode", String.valueOf(params.getResultCode()));

        BailingualJsonUtils.logEvent(client, "tryUpdateAndReloadBLJSON_end", costTimeParams);

        handler.onComplete(params);
    }

    /**
     * 当前网络类型：WIFI、2G、3G、4G、5G、NotReachable 或 Unknown
     */
    private String getNetworkType() {
        String netType;
        // Any Throwable in the lookup, including a null context or service, ends as "Unknown"
        // through the outer catch.
        try {
            Context context = client.appContext;
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo;
            try {
                // A failure here is logged and treated as no active network, which gives "Unknown"
                // rather than "NotReachable".
                activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            } catch (Throwable e) {
                BailingualJsonUtils.logError(client, "NetworkUtils", "get network info exception.", e);
                activeNetworkInfo = null;
            }
            if (activeNetworkInfo != null) {
                // An active network that is not connected is "NotReachable"; only connected
                // networks are classified further.
                if (!activeNetworkInfo.isConnected()) {
                    netType = "NotReachable";
                } else {
                    int type = activeNetworkInfo.getType();
                    // 1: WIFI, 9: ETHERNET
                    if (type == 1 || type == 9) {
                        netType = "WIFI";
                    } else {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        int networkType;
                        try {
                            // A failed read becomes 0, which no case lists, so it falls to
                            // "Unknown".
                            networkType = telephonyManager.getNetworkType();
                        } catch (Throwable e) {
                            BailingualJsonUtils.logError(client, "NetworkUtils", "get network info exception.", e);
                            networkType = 0;
                        }
                        // Codes not listed in any case fall to the default, so a connected device
                        // reporting an unlisted value is labelled "Unknown".
                        switch (networkType) {
                            case 1:
                            case 2:
                            case 4:
                            case 7:
                            case 11:
                                netType = "2G";
                                break;
                            case 3:
                            case 5:
                            case 6:
                            case 8:
                            case 9:
                            case 10:
                            case 12:
                            case 14:
                            case 15:
                                netType = "3G";
                                break;
                            case 13:
                            case 18:
                                netType = "4G";
                                break;
                            case 20:
                                netType = "5G";
                                break;
                            default:
                                netType = "Unknown";
                                break;
                        }
                    }
                }
            } else {
                netType = "Unknown";
            }
        } catch (Throwable e) {
            netType = "Unknown";
        }
        return netType;
    }
}
