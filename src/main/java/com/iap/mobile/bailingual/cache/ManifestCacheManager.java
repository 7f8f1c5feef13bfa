/*
 * Loads the manifest from a fixed JSON file in its cache directory and keeps it in memory after
 * the first successful parse.
 */
package com.iap.mobile.bailingual.cache;

import android.content.Context;

import com.iap.mobile.bailingual.BailingualClient;

import java.io.File;

public class ManifestCacheManager {

    public BailingualClient client;

    public Context context;

    public String cacheName;

    public Manifest cachedManifest;

    public ManifestCacheManager(BailingualClient bailingualClient, Context context, String manifestCacheName) {
        this.client = bailingualClient;
        this.context = context;
        this.cacheName = manifestCacheName;
    }

    /**
     * The file name is fixed, so managers with the same cache name read the same file.
     */
    public final String getManifestFilePath() {
        String manifestCache = BailingualJsonUtils.getCacheDirectory(this.context, this.cacheName);
        StringBuilder builder = new StringBuilder(manifestCache);

        return builder.append(File.separator)
                .append("latestNetworkManifestJSONDictionaryKey")
                .append(".json")
                .toString();
    }

    /**
     * The first call reads and parses the file under the instance lock. If parsing yields null,
     * the next call tries again. Once a manifest is cached it is returned even if the file later
     * changes.
     */
    public Manifest getManifest() {
        Manifest manifest;
        synchronized (this) {
            if (this.cachedManifest == null) {
                this.cachedManifest = BailingualJsonUtils.parseBundleInfo(BailingualJsonUtils.readJsonFile(this.client, getManifestFilePath()));
            }
            manifest = this.cachedManifest;
        }
        return manifest;
    }
}
