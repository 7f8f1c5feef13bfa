/*
 * Holds a parsed manifest: app name, version, URL and key/value items. getNames builds and caches
 * the list of item keys. isVersionSupported compares dotted numeric versions.
 */
package com.iap.mobile.bailingual.cache;

import android.text.TextUtils;

import com.iap.mobile.bailingual.BailingualClient;
import com.iap.mobile.bailingual.api.BailingualLog;

import java.util.ArrayList;
import java.util.List;

public class Manifest {

    public String appName;

    public String version;

    public String url;

    public List<ManifestItem> items;

    public List<String> names;

    /**
     * Built only on the first call after items is set; later changes to items are not reflected,
     * and null is returned while items is null.
     */
    public List<String> getNames() {
        if (this.names == null && this.items != null) {
            this.names = new ArrayList();
            for (int i = 0; i < this.items.size(); i++) {
                this.names.add(this.items.get(i).key);
            }
        }
        return this.names;
    }

    /**
     * Returns true when this version is at least the given one, comparing dot-separated integers
     * left to right. For example, "1.10" against "1.9" is true because 10 > 9. Only the shorter
     * length is compared, so "1.2" against "1.2.5" is true. An empty argument gives true; an empty
     * manifest version or a non-numeric part gives false.
     */
    public boolean isVersionSupported(BailingualClient client, String version) {
        boolean supported = true;
        if (TextUtils.isEmpty(version)) {
            return true;
        }
        if (TextUtils.isEmpty(this.version)) {
            return false;
        }
        String[] array1 = this.version.split("\\.");
        String[] array2 = version.split("\\.");
        int length = Math.min(array1.length, array2.length);
        int i = 0;
        while (i < length) {
            try {
                int current = Integer.parseInt(array1[i]);
                int other = Integer.parseInt(array2[i]);
                if (current > other) {
                    return supported;
                }
                if (current < other) {
                    return false;
                }
                i++;
            } catch (Exception e) {
                BailingualJsonUtils.logMessage(client, BailingualLog.LOG_LEVEL_INFO, "BailingualManifest", "compare failed: " + e.getMessage());
                return false;
            }
        }
        return supported;
    }
    public static class ManifestItem {
        public String key;
        public String value;
    }
}
