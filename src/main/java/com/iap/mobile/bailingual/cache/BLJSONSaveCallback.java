/*
 * Handles completion of a BL JSON download. It records timing, splits the JSON into files through
 * the interceptor delegate's write options, writes each file, then renames the temp download to
 * its target path. Every branch reports to the wrapped callback exactly once, with a result code
 * and error message. Each file write and the final move are bracketed by DownloadRegistry.acquire
 * and markCompleted on the paths involved. The locales found as top-level keys are attached to the
 * params before any write.
 */
package com.iap.mobile.bailingual.cache;

import android.os.SystemClock;
import android.text.TextUtils;

import com.iap.mobile.bailingual.api.BailingualCallbackParams;
import com.iap.mobile.bailingual.api.BailingualCompleteCallback;
import com.iap.mobile.bailingual.api.IBailingualBLJSONCacheInterceptorProtocol;
import com.iap.mobile.bailingual.api.IBailingualBLJSONCacheWriteOption;
import com.iap.mobile.bailingual.download.DownloadRegistry;
import com.iap.mobile.bailingual.request.BlJsonDownloadSponsor;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BLJSONSaveCallback implements BailingualCompleteCallback {

    public final BLJSONCacheManager manager;

    public final long startTime;

    public final String url;

    public final String tempPath;

    public final String targetPath;

    public final BailingualCompleteCallback callback;

    /**
     * startTime is an elapsedRealtime value used for the download cost; tempPath holds the
     * downloaded file and targetPath receives it after a successful split.
     */
    public BLJSONSaveCallback(BLJSONCacheManager manager, long startTime, String url, String tempPath, String targetPath, BailingualCompleteCallback callback) {
        this.manager = manager;
        this.startTime = startTime;
        this.url = url;
        this.tempPath = tempPath;
        this.targetPath = targetPath;
        this.callback = callback;
    }

    @Override
    public void onCompleteCallback(BailingualCallbackParams params) {
        // Sets 0 when the built-in BlJsonDownloadSponsor did the request and 1 for any other
        // request delegate.
        if (this.manager.config.getRequestSonsorDelegate() instanceof BlJsonDownloadSponsor) {
            params.setUseNetDelegate(0);
        } else {
            params.setUseNetDelegate(1);
        }
        params.setBlDataDownloadCost(SystemClock.elapsedRealtime() - this.startTime);
        BailingualJsonUtils.logDebug(this.manager.client, "BailingualBLJSONCacheManager", "onBLJsonDownloadComplete.");
        // A failed download is forwarded with only the delegate flag and download cost added.
        if (params.getResultCode() != BailingualCallbackParams.COMPLETE_CODE_SUCCESS) {
            this.callback.onCompleteCallback(params);
            return;
        }
        long splitStartTime = SystemClock.elapsedRealtime();
        String jsonData = params.getJsonData();
        if (TextUtils.isEmpty(jsonData)) {
            // fall back to the downloaded temp file
            jsonData = BailingualJsonUtils.readJsonFile(this.manager.client, this.tempPath);
        }
        // Neither the params nor the temp file supplied data, so the split is not attempted.
        if (TextUtils.isEmpty(jsonData)) {
            this.callback.onCompleteCallback(params.setResultCode(BailingualCallbackParams.COMPLETE_CODE_FAILED_WRONG_DATA).setErrorMessage("move file failed!"));
            return;
        }
        BailingualJsonUtils.logDebug(this.manager.client, "BailingualBLJSONCacheManager", "splitAndSaveJSONByLocaleForBLJSON.");
        boolean splitSucceeded = false;
        JSONObject blJson;
        // Invalid JSON leaves blJson null, which skips the split and ends in the split-failure
        // result.
        try {
            blJson = new JSONObject(jsonData);
        } catch (JSONException e) {
            blJson = null;
        }
        if (blJson != null) {
            BailingualJsonUtils.logEvent(this.manager.client, "splitAndSaveJSONByLocaleForBLJSONPath_write_start", null);
            long writeStartTime = SystemClock.elapsedRealtime();
            IBailingualBLJSONCacheInterceptorProtocol delegate = this.manager.config.getBlJsonCacheInterceptorDelegate();
            List<IBailingualBLJSONCacheWriteOption> writeOptions = delegate.writeToDiskWithOriginalBLJSON(blJson);
            // The completion handler is fetched before writing but is called with true only after
            // every option is written; it is not called on failure here.
            IBailingualBLJSONCacheInterceptorProtocol.IUsingOptionCompletionHandler handler = delegate.writeToDiskWithOriginalBLJSONComplete();
            HashSet<String> supportLocales = new HashSet<>();
            Iterator<String> keys = blJson.keys();
            // Top-level keys are treated as locales with underscores replaced, so "en_US" is
            // reported as "en-US"; empty keys are dropped.
            while (keys.hasNext()) {
                String key = keys.next();
                if (!TextUtils.isEmpty(key)) {
                    supportLocales.add(key.replace('_', '-'));
                }
            }
            params.setSupportLocales(supportLocales);
            // A null option list leaves splitSucceeded false and produces the split-failure
            // result.
            if (writeOptions != null) {
                boolean allWritten = true;
                // A null option, an empty path, empty content or a failed write stops the loop;
                // files already written stay on disk.
                for (IBailingualBLJSONCacheWriteOption option : writeOptions) {
                    if (option == null) {
                        allWritten = false;
                        break;
                    }
                    String filePath;
                    // Paths follow the same rules as reading: a whole path as given, otherwise
                    // base[/folder]/name.json.
                    if (option.isWholeFilePath()) {
                        filePath = option.getFilePathComponent();
                    } else {
                        String fileName = option.getFilePathComponent() + ".json";
                        String folder = option.getFolderPathComponent();
                        if (TextUtils.isEmpty(folder)) {
                            filePath = this.manager.getBasePath() + File.separator + fileName;
                        } else {
                            filePath = this.manager.createSubdirectory(this.manager.getBasePath(), folder) + File.separator + fileName;
                        }
                    }
                    String content;
                    if (option.getSubDictionary() == null) {
                        content = null;
                    } else {
                        content = option.getSubDictionary().toString();
                    }
                    if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(content)) {
                        allWritten = false;
                        break;
                    }
                    BailingualJsonUtils.logDebug(this.manager.client, "BailingualBLJSONCacheManager", "splitAndSaveJSONByLocaleForBLJSON start. file: " + filePath);
                    // Each write sits between acquire and markCompleted for its path, so the
                    // registry tracks the file for the duration of the write.
                    DownloadRegistry.acquire(filePath);
                    boolean written = BailingualJsonUtils.writeJsonFile(this.manager.client, filePath, content);
                    DownloadRegistry.markCompleted(filePath);
                    BailingualJsonUtils.logDebug(this.manager.client, "BailingualBLJSONCacheManager", "splitAndSaveJSONByLocaleForBLJSON end. file: " + filePath);
                    if (!written) {
                        allWritten = false;
                        break;
                    }
                }
                if (allWritten) {
                    if (handler != null) {
                        handler.onUsingOptionComplete(true);
                    }
                    // The success event records elapsed write time and the number of write
                    // options.
                    Map<String, String> costInfo = new HashMap<>();
                    costInfo.put("cost", String.valueOf(SystemClock.elapsedRealtime() - writeStartTime));
                    costInfo.put("readOptionCount", String.valueOf(writeOptions.size()));
                    BailingualJsonUtils.logEvent(this.manager.client, "spilitAndSaveJSONByLocaleForBLJSONPath_write_end", costInfo);
                    splitSucceeded = true;
                }
            }
        }
        // Split cost covers parsing and writing, measured from just after the download was
        // confirmed successful.
        params.setBlDataSplitCost(SystemClock.elapsedRealtime() - splitStartTime);
        if (!splitSucceeded) {
            this.callback.onCompleteCallback(params.setResultCode(BailingualCallbackParams.COMPLETE_CODE_FAILED_SPLIT_JSON).setErrorMessage("failed while split json data!"));
            return;
        }
        // Both paths must be held before the move. If the temp path is held but the target is not,
        // the temp hold is released before failure is reported. If the temp path itself cannot be
        // held, the target is never tried.
        boolean tempHeld = DownloadRegistry.acquire(this.tempPath);
        if (!(tempHeld && DownloadRegistry.acquire(this.targetPath))) {
            if (tempHeld) {
                DownloadRegistry.markCompleted(this.tempPath);
            }
            this.callback.onCompleteCallback(params.setResultCode(BailingualCallbackParams.COMPLETE_CODE_FAILED_OPEN_FILE_FAILED).setErrorMessage("can not hold file: " + this.targetPath));
            return;
        }
        File tempFile = new File(this.tempPath);
        boolean moved = false;
        // The rename happens only when the temp file exists and the target does not, so an
        // existing target makes the move report failure instead of being overwritten.
        if (tempFile.isFile() && tempFile.exists()) {
            File targetFile = new File(this.targetPath);
            if (!targetFile.exists()) {
                moved = tempFile.renameTo(targetFile);
            }
        }
        if (moved) {
            this.callback.onCompleteCallback(params.setResultCode(BailingualCallbackParams.COMPLETE_CODE_SUCCESS).setErrorMessage(null));
        } else {
            this.callback.onCompleteCallback(params.setResultCode(BailingualCallbackParams.COMPLETE_CODE_FAILED_MOVE_FILE).setErrorMessage("move file failed: " + this.targetPath));
        }
        // Both holds are released after the callback has run, on success and on move failure
        // alike.
        DownloadRegistry.markCompleted(this.targetPath);
        DownloadRegistry.markCompleted(this.tempPath);
    }
}
