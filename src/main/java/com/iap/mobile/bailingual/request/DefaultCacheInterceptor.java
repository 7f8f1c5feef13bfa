/*
 * Default cache interceptor that maps a locale to an on-disk file name. It first replaces
 * underscores with hyphens and then applies CacheKeyUtils.getFileMd5, so "en_US" and "en-US" share
 * one file. Read options are memoized per file name in a ConcurrentHashMap; they carry only that
 * path component and return no data themselves. Writes split an original JSON object into one
 * write option per top-level key, using the same normalization. getSupportLocaleList declares no
 * supported locales.
 */
package com.iap.mobile.bailingual.request;

import android.text.TextUtils;

import com.iap.mobile.bailingual.BailingualClient;
import com.iap.mobile.bailingual.api.IBailingualBLJSONCacheInterceptorProtocol;
import com.iap.mobile.bailingual.api.IBailingualBLJSONCacheReadOption;
import com.iap.mobile.bailingual.api.IBailingualBLJSONCacheWriteOption;
import com.iap.mobile.bailingual.cache.BailingualJsonUtils;
import com.iap.mobile.bailingual.download.CacheKeyUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class DefaultCacheInterceptor implements IBailingualBLJSONCacheInterceptorProtocol {

    public BailingualClient client;
    /**
     * Maps a file name component to its read option, so repeated reads for one locale get the same
     * instance.
     */
    public Map<String, IBailingualBLJSONCacheReadOption> optionCache = new ConcurrentHashMap<>();

    public DefaultCacheInterceptor(BailingualClient client) {
        this.client = client;
    }

    @Override
    public List<String> getSupportLocaleList() {
        return null;
    }

    @Override
    public IBailingualBLJSONCacheReadOption readFromDiskWithKey(String key, String locale) {
        // The key argument is unused. The result is null when locale is empty or getFileMd5
        // returns an empty value.
        String filePathComponent = null;
        if (!TextUtils.isEmpty(locale)) {
            // Example: "zh_CN" becomes "zh-CN" before hashing, the same form
            // writeToDiskWithOriginalBLJSON uses, so reads and writes resolve to the same file.
            String formattedLocale = locale.replace('_', '-');
            filePathComponent = CacheKeyUtils.getFileMd5(client, formattedLocale);
        }

        BailingualJsonUtils.logDebug(client, "BailingualBLJSONCacheInterceptorProtocolDefault", "readFromDiskWithKey. locale: " + locale + ", fileMd5: " + filePathComponent);

        if (TextUtils.isEmpty(filePathComponent)) return null;

        // The get and put are separate steps, so two threads can each create an option for the
        // same file. Those options hold the same path and differ only in identity.
        IBailingualBLJSONCacheReadOption readOption = optionCache.get(filePathComponent);
        if (null == readOption) {
            readOption = new FileCacheReadOption(filePathComponent);
            optionCache.put(filePathComponent, readOption);
        }
        return readOption;
    }

    @Override
    public List<IBailingualBLJSONCacheReadOption> readFromDiskWithIdentity(String locale, boolean isPreSet, List<String> preSetPatterns) {
        BailingualJsonUtils.logDebug(client, "BailingualBLJSONCacheInterceptorProtocolDefault", "readFromDiskWithIdentity. locale: " + locale + ", all: " + isPreSet);
        ArrayList<IBailingualBLJSONCacheReadOption> list = new ArrayList<>();
        IBailingualBLJSONCacheReadOption param = readFromDiskWithKey(null, locale);
        if (param != null) list.add(param);
        return list;
    }

    @Override
    public List<IBailingualBLJSONCacheWriteOption> writeToDiskWithOriginalBLJSON(JSONObject originJson) {
        ArrayList<IBailingualBLJSONCacheWriteOption> list = new ArrayList<>();
        // Each top-level key becomes one write option, in the order the JSONObject iterates its
        // keys.
        Iterator<String> iterator = originJson.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();

            // A value that is not an object yields a null sub-dictionary, but the option is still
            // added.
            final JSONObject subDictionary = originJson.optJSONObject(key);

            final String filePath;
            // An empty key gives a null file path, and an option is still added for it.
            if (!TextUtils.isEmpty(key)) {
                key = key.replace('_', '-');
                filePath = CacheKeyUtils.getFileMd5(client, key);
            } else {
                filePath = null;
            }

            // The option captures the final filePath and subDictionary. isWholeFilePath false
            // marks filePath as a component rather than a full path.
            list.add(new IBailingualBLJSONCacheWriteOption() {
                @Override
                public boolean isWholeFilePath() {
                    return false;
                }

                @Override
                public String getFilePathComponent() {
                    return filePath;
                }

                @Override
                public String getFolderPathComponent() {
                    return null;
                }

                @Override
                public JSONObject getSubDictionary() {
                    return subDictionary;
                }
            });
        }

        return list;
    }

    @Override
    public IUsingOptionCompletionHandler writeToDiskWithOriginalBLJSONComplete() {
        return null;
    }

    /**
     * Carries only the file name component. getData returns null and the start and end hooks do
     * nothing.
     */
    public static class FileCacheReadOption implements IBailingualBLJSONCacheReadOption {

        public String filePath;
        public FileCacheReadOption(String filePath) {
            this.filePath = filePath;
        }

        public void readDataStart() {

        }


        public Map<String, String> getData() {
            return null;
        }


        public void readDataEnd() {

        }

        public boolean isWholeFilePath() {
            return false;
        }


        public String getFilePathComponent() {
            // An empty path is reported as null, so callers see one form for "no path".
            if (TextUtils.isEmpty(filePath)) {
                return null;
            } else {
                return filePath;
            }
        }


        public String getFolderPathComponent() {
            return null;
        }
    }
}
