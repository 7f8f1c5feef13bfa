/*
 * Handles the end of a BLJSON download. On success it trims the manifest to the supported locales,
 * saves it as the cached manifest, marks the download in shared preferences, deletes the previous
 * manifest's local file when the URL changed, reloads the client and then forwards params to the
 * wrapped callback. On failure it forwards params unchanged. ManifestDownloadCallback builds it
 * with the parsed manifest, the raw manifest text and a BLJSONUpdateReporter as the next callback.
 */
package com.iap.mobile.bailingual.update;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.iap.mobile.bailingual.BailingualClient;
import com.iap.mobile.bailingual.api.BailingualCallbackParams;
import com.iap.mobile.bailingual.api.BailingualCompleteCallback;
import com.iap.mobile.bailingual.cache.BailingualJsonUtils;
import com.iap.mobile.bailingual.cache.Manifest;
import com.iap.mobile.bailingual.cache.ManifestCacheManager;
import com.iap.mobile.bailingual.api.BailingualLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * BLJSON 文件下载回调处理
 */
public class BLJSONDownloadCallback implements BailingualCompleteCallback {
    public final BailingualClient client;
    public final Manifest manifest;
    public final String jsonData;
    public final BailingualCompleteCallback callback;

    public BLJSONDownloadCallback(BailingualClient client, Manifest manifest, String jsonData, BailingualCompleteCallback callback) {
        this.client = client;
        this.manifest = manifest;
        this.jsonData = jsonData;
        this.callback = callback;
    }

    @Override
    public void onCompleteCallback(BailingualCallbackParams params) {
        if (params.getResultCode() == BailingualCallbackParams.COMPLETE_CODE_SUCCESS) {
            Set<String> localeSet = params.getSupportLocales();
            // Filtering needs a manifest and a non-empty locale set; with a null or empty set
            // every item is kept. Example: items keyed en, zh and fr with supported locales {en,
            // zh} keep en and zh and log a remove size of 1.
            if (manifest != null && localeSet != null && localeSet.size() > 0) {
                BailingualJsonUtils.logMessage(client, BailingualLog.LOG_LEVEL_INFO, "BailingualClient", "onBLJSONDownloadComplete getBailing supportLocales: " + localeSet);
                List<Manifest.ManifestItem> itemList = manifest.items;
                if (itemList != null) {
                    // Removals are collected first and applied after the loop, because removing
                    // from a standard List while the for-each iterates it throws
                    // ConcurrentModificationException.
                    List<Manifest.ManifestItem> removeList = new ArrayList<>();
                    for (Manifest.ManifestItem item : itemList) {
                        if (!localeSet.contains(item.key)) {
                            removeList.add(item);
                        }
                    }
                    BailingualJsonUtils.logMessage(client, BailingualLog.LOG_LEVEL_INFO, "BailingualClient", "onBLJSONDownloadComplete getBailing removeLocales size: " + removeList.size());
                    itemList.removeAll(removeList);
                }
            }

            // 保存新的清单
            ManifestCacheManager manifestCacheManager = client.manifestCacheManager;
            // Setting cachedManifest and writing the manifest file inside one lock on the cache
            // manager keeps the two consistent for any other code that locks the same object.
            synchronized (manifestCacheManager) {
                JSONObject manifestJson = BailingualJsonUtils.bundleInfoToJson(manifest);
                BailingualJsonUtils.logMessage(manifestCacheManager.client, BailingualLog.LOG_LEVEL_INFO, "BailingualManifestCacheManager", "onBLJSONDownloadComplete getBailing Json: " + manifestJson);
                // If the manifest cannot be turned back into JSON, the raw downloaded text is
                // written instead.
                String manifestContent = manifestJson != null ? manifestJson.toString() : jsonData;
                manifestCacheManager.cachedManifest = manifest;
                BailingualJsonUtils.writeJsonFile(manifestCacheManager.client, manifestCacheManager.getManifestFilePath(), manifestContent);
            }
            Context context = client.manifestCacheManager.context;
            if (context != null) {
                // ManifestDownloadCallback reads this key and treats the value "2", together with
                // an existing local file, as a BLJSON already downloaded, skipping a second
                // download.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("bailing_sdk_latestRuleKey", "2")
                        .apply();
            }

            // 删除旧清单对应的本地文件
            String newPath = manifest == null ? null : manifest.url;
            Manifest currentManifest = client.currentManifest;
            if (currentManifest != null) {
                String currentPath = currentManifest.url;
                // A current URL that is null or the same as the new one leaves files alone; only a
                // changed URL deletes the old file.
                if (currentPath != null && !currentPath.equals(newPath)) {
                    String localPath = client.blJsonCacheManager.getLocalePath(client.currentManifest.url);
                    if (!TextUtils.isEmpty(localPath)) {
                        File file = new File(localPath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            }

            // Called synchronously before forwarding, so the next callback runs only after the
            // reload returns.
            client.tryReloadLatestManifestAndBLJSON(true, null, null, true);
            callback.onCompleteCallback(params);
        } else {
            callback.onCompleteCallback(params);
        }
    }
}
