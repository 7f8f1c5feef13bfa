/*
 * Reads cached translation maps from JSON files under a per-folder cache directory. The
 * interceptor delegate supplies the read options. Each option becomes a file path, either a whole
 * path as given or base path, folder and name with a .json suffix, and its entries come from the
 * option itself or are parsed from that file. This manager's DownloadRegistry and the shared
 * requester state, both guarded by DownloadRegistry.lock, track each path. As a result a path is
 * read at most once per manager, and the read is skipped while the shared state is 1.
 * readDataStart and readDataEnd bracket each actual read.
 */
package com.iap.mobile.bailingual.cache;

import android.content.Context;
import android.text.TextUtils;

import com.iap.mobile.bailingual.BailingualClient;
import com.iap.mobile.bailingual.api.BailingualInitConfig;
import com.iap.mobile.bailingual.api.IBailingualBLJSONCacheInterceptorProtocol;
import com.iap.mobile.bailingual.api.IBailingualBLJSONCacheReadOption;
import com.iap.mobile.bailingual.download.CacheKeyUtils;
import com.iap.mobile.bailingual.download.DownloadRegistry;
import com.iap.mobile.bailingual.api.BailingualLog;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BLJSONCacheManager {

    public BailingualClient client;

    public Context context;

    /**
     * Registry created per manager whose requestStates map, keyed by JSON path, records which
     * paths this manager has already finished reading (state 4).
     */
    public DownloadRegistry stateRecorder;

    public String folderName;

    public BailingualInitConfig config;

    /**
     * A new DownloadRegistry per instance means the read-once tracking in readMapData is not
     * shared between managers, unlike the static requester state.
     */
    public BLJSONCacheManager(BailingualClient client, Context context, String folderName, BailingualInitConfig config) {
        this.client = client;
        this.context = context;
        this.folderName = folderName;
        this.config = config;
        this.stateRecorder = new DownloadRegistry();
    }

    /**
     * Cache root for this manager's folder; every option that is not a whole file path is resolved
     * against it.
     */
    public final String getBasePath() {
        return BailingualJsonUtils.getCacheDirectory(this.context, this.folderName);
    }

    /**
     * The delegate may return null, which readMapDataForLocale treats the same as an empty list.
     */
    public final List<IBailingualBLJSONCacheReadOption> readOptionsForLocale(IBailingualBLJSONCacheInterceptorProtocol delegate, String locale, boolean cacheAgedIfBailingualIsAbsent, List<String> names) {
        List<IBailingualBLJSONCacheReadOption> readOptions = delegate.readFromDiskWithIdentity(locale, cacheAgedIfBailingualIsAbsent, names);
        BailingualJsonUtils.logDebug(this.client, "BailingualBLJSONCacheManager", "getAllFilePathForLocale. readOptions size: " + (readOptions == null ? "null" : readOptions.size()));
        return readOptions;
    }

    public final String getLocalePath(String locale) {
        return getBasePath() + File.separator + (TextUtils.isEmpty(locale) ? null : CacheKeyUtils.toCacheKey(this.client, locale));
    }

    /**
     * Returns null for an empty subdirectory or when mkdirs fails; an already existing folder
     * counts as success and its path is returned.
     */
    public final String createSubdirectory(String base, String subdirectory) {
        if (TextUtils.isEmpty(subdirectory)) {
            return null;
        }
        String path = base + File.separator + subdirectory;
        boolean created;
        if (TextUtils.isEmpty(path)) {
            created = false;
        } else {
            File folder = new File(path);
            created = !folder.exists() ? folder.mkdirs() : true;
        }
        if (!created) {
            return null;
        }
        return path;
    }

    /**
     * Merges the maps of all read options for the locale into one map, where later options
     * overwrite earlier keys and null results are skipped. The result is therefore empty rather
     * than null when nothing is read.
     */
    public Map<String,String> readMapDataForLocale(IBailingualBLJSONCacheInterceptorProtocol delegate, String locale) {
        BailingualJsonUtils.logDebug(this.client, "BailingualBLJSONCacheManager", "readMapDataForLocale start. locale: " + locale);
        Map<String, String> resultData = new HashMap();
        // Passes true for cacheAgedIfBailingualIsAbsent and no names, leaving the choice of files
        // entirely to the delegate.
        List<IBailingualBLJSONCacheReadOption> options = readOptionsForLocale(delegate, locale, true, null);
        BailingualJsonUtils.logDebug(this.client, "BailingualBLJSONCacheManager", "readMapDataForLocale start. file size: " + (options == null ? "null" : options.size()));
        if (!BailingualJsonUtils.isEmptyCollection(options)) {
            for (IBailingualBLJSONCacheReadOption option : options) {
                Map<String, String> map = readMapData(option);
                if (map != null) {
                    resultData.putAll(map);
                }
            }
        }
        BailingualJsonUtils.logDebug(this.client, "BailingualBLJSONCacheManager", "readMapDataForLocale end. readSize: " + resultData.size());
        return resultData;
    }

    /**
     * Returns null for a null option, an empty path, or a path this manager has already marked 4.
     * Otherwise it returns a map, which is empty when the shared state is 1 or when the file
     * cannot be read or parsed.
     */
    public final Map<String, String> readMapData(IBailingualBLJSONCacheReadOption option) {
        Map<String, String> data = null;
        if (option == null) {
            BailingualJsonUtils.logMessage(this.client, BailingualLog.LOG_LEVEL_INFO, "BailingualBLJSONCacheManager", "readMapDataWithLocalePath. NULL readOption");
            return null;
        }
        String jsonPath;
        // For example, folder "en" and name "common" give base/en/common.json, with base/en
        // created if missing.
        if (option.isWholeFilePath()) {
            jsonPath = option.getFilePathComponent();
        } else {
            String basePath = getBasePath();
            String folder = option.getFolderPathComponent();
            if (!TextUtils.isEmpty(folder)) {
                // If creating the folder fails, basePath becomes null, jsonPath stays null, and
                // the empty-path check below returns null.
                basePath = createSubdirectory(basePath, folder);
            }
            jsonPath = basePath;
            if (!TextUtils.isEmpty(basePath)) {
                jsonPath = new StringBuilder(basePath)
                        .append(File.separator)
                        .append(option.getFilePathComponent())
                        .append(".json")
                        .toString();
            }
        }
        BailingualJsonUtils.logDebug(this.client, "BailingualBLJSONCacheManager", "getFilePathWithReadOption: " + jsonPath);
        StringBuilder appendJsonPath = new StringBuilder();
        appendJsonPath.append("readMapDataWithLocalePath. jsonPath: ");
        appendJsonPath.append(jsonPath);
        BailingualJsonUtils.logMessage(this.client, BailingualLog.LOG_LEVEL_INFO, "BailingualBLJSONCacheManager", appendJsonPath.toString());
        if (TextUtils.isEmpty(jsonPath)) {
            BailingualJsonUtils.logMessage(this.client, BailingualLog.LOG_LEVEL_INFO, "BailingualBLJSONCacheManager", "readMapDataWithLocalePath. NULL jsonForLocalePath");
            return null;
        }
        DownloadRegistry fileStateRecorder = this.stateRecorder;
        BailingualClient bailingualClient = this.client;

        DownloadRegistry.RequestState requesterState;
        // Looks up or creates this manager's entry under the shared lock, so concurrent callers
        // for the same path share one RequestState.
        synchronized (DownloadRegistry.lock) {
            requesterState = fileStateRecorder.requestStates.get(jsonPath);
            if (requesterState == null) {
                requesterState = new DownloadRegistry.RequestState();
                fileStateRecorder.requestStates.put(jsonPath, requesterState);
            }
        }
        StringBuilder jsonAppendFilePath = new StringBuilder();
        jsonAppendFilePath.append("readMapDataWithLocalePath. jsonPath: ");
        jsonAppendFilePath.append(jsonPath);
        jsonAppendFilePath.append(", fileState: ");
        jsonAppendFilePath.append(requesterState.state);
        BailingualJsonUtils.logMessage(bailingualClient, BailingualLog.LOG_LEVEL_INFO, "FileStateRecorder", jsonAppendFilePath.toString());
        // State 4 is only set below after a read has finished, so a second call for the same path
        // on this manager returns null without reading.
        if (requesterState.state != 4) {
            BailingualJsonUtils.logMessage(this.client, BailingualLog.LOG_LEVEL_INFO, "BailingualBLJSONCacheManager", "readMapDataWithLocalePath. execute");
            boolean shouldRead = false;
            // If the shared state is 1, shouldRead stays false and an empty map is returned.
            // Otherwise the state is set to 2 under the lock before reading.
            DownloadRegistry.RequestState clientState = DownloadRegistry.getRequester(jsonPath);
            synchronized (DownloadRegistry.lock) {
                if (clientState.state != 1) {
                    clientState.state = 2;
                    shouldRead = true;
                }
            }
            Map<String, String> readData = new HashMap<>();
            if (shouldRead) {
                option.readDataStart();
                Map<String, String> optionData = option.getData();
                // Data supplied by the option takes priority; the file is parsed only when the
                // option returns null or an empty map.
                if (optionData == null || optionData.isEmpty()) {
                    String jsonString = BailingualJsonUtils.readJsonFile(this.client, jsonPath);
                    if (!TextUtils.isEmpty(jsonString)) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            Map<String, String> tempMap = new HashMap<>();
                            Iterator<String> keys = jsonObject.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                // Values are stored with optString, so nested objects, arrays and
                                // numbers end up as their string forms.
                                tempMap.put(key, jsonObject.optString(key));
                            }
                            data = tempMap;
                        } catch (Exception e) {
                            BailingualJsonUtils.logMessage(this.client, BailingualLog.LOG_LEVEL_INFO, "BailingualJSONUtils", "getMapFromFilePath failed: " + e.getMessage());
                        }
                    }
                    if (data != null) {
                        readData.putAll(data);
                    }
                } else {
                    readData.putAll(optionData);
                }
                DownloadRegistry recorder = this.stateRecorder;
                DownloadRegistry.RequestState state = DownloadRegistry.getRequester(jsonPath);
                // The shared state moves to 4 only if it is still 2. This manager's entry is set
                // to 4 regardless, so later calls for this path return null.
                synchronized (DownloadRegistry.lock) {
                    if (state.state == 2) {
                        state.state = 4;
                    }
                    DownloadRegistry.RequestState requestState = recorder.requestStates.get(jsonPath);
                    if (requestState != null) {
                        requestState.state = 4;
                    }
                }
                // readDataEnd runs only on the branch where readDataStart ran, after both states
                // are updated.
                option.readDataEnd();
            }
            return readData;
        }
        return null;
    }

}
