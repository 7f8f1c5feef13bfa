/*
 * Sits between a manifest download and the caller's callback. It checks that the downloaded data
 * is a JSON object before passing the result on, and uses the cache manager's client only for
 * logging. Failed downloads pass through unchanged.
 */
package com.iap.mobile.bailingual.cache;

import com.iap.mobile.bailingual.api.BailingualCallbackParams;
import com.iap.mobile.bailingual.api.BailingualCompleteCallback;
import com.iap.mobile.bailingual.api.BailingualLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ManifestDownloadHandler implements BailingualCompleteCallback {
    public final ManifestCacheManager manifestCache;

    public final BailingualCompleteCallback callback;

    public ManifestDownloadHandler(ManifestCacheManager manifestCache, BailingualCompleteCallback callback) {
        this.manifestCache = manifestCache;
        this.callback = callback;
    }

    @Override
    public void onCompleteCallback(BailingualCallbackParams params) {
        // Only a successful download is checked. Data that does not parse as a JSON object turns
        // into code 21 with a message; otherwise the message is cleared. The same params object
        // always reaches the callback once.
        if (params.getResultCode() == BailingualCallbackParams.COMPLETE_CODE_SUCCESS) {
            String errorMessage = null;
            JSONObject manifestJson;
            try {
                // Text that is valid JSON but not an object, such as an array, also throws here
                // and is treated as wrong data.
                manifestJson = new JSONObject(params.getJsonData());
            } catch (JSONException e) {
                // The parse failure is logged at info level only; the caller learns of it through
                // the code and message.
                BailingualJsonUtils.logMessage(this.manifestCache.client, BailingualLog.LOG_LEVEL_INFO, "BailingualManifestCacheManager", "downloadAndSaveFileWithURLString failed!");
                manifestJson = null;
            }
            BailingualCallbackParams result;
            if (manifestJson == null) {
                result = params.setResultCode(BailingualCallbackParams.COMPLETE_CODE_FAILED_WRONG_DATA);
                errorMessage = "failed get manifest json!";
            } else {
                // This re-sets the success code the params already had, so on this branch only the
                // message changes.
                result = params.setResultCode(BailingualCallbackParams.COMPLETE_CODE_SUCCESS);
            }
            result.setErrorMessage(errorMessage);
        }
        this.callback.onCompleteCallback(params);
    }
}
