/*
 * Read-only cache interceptor that serves translations from one JSON asset bundled in the app,
 * shaped as locale mapped to an object of key to string. loadAssets parses the asset into dataMap
 * on first use. getSupportLocaleList and each read option's getData trigger that lazy load, so the
 * asset is read only when something asks for data. Every read option points back at this instance
 * and looks up its own locale in dataMap. Both write methods return null, so nothing is ever
 * written through this interceptor.
 */
package com.iap.mobile.bailingual.request;

import android.content.Context;
import android.text.TextUtils;

import com.iap.mobile.bailingual.BailingualClient;
import com.iap.mobile.bailingual.api.IBailingualBLJSONCacheInterceptorProtocol;
import com.iap.mobile.bailingual.api.IBailingualBLJSONCacheReadOption;
import com.iap.mobile.bailingual.api.IBailingualBLJSONCacheWriteOption;
import com.iap.mobile.bailingual.cache.BailingualJsonUtils;
import com.iap.mobile.bailingual.api.BailingualLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从 assets 中读取 bljson 的原始数据
 */
public class BundleJsonCache implements IBailingualBLJSONCacheInterceptorProtocol {
    /**
     * Path relative to the app's assets, passed to AssetManager.open.
     */
    public String assetPath;
    public Context context;
    public BailingualClient client;
    /**
     * Becomes true after the first load attempt with a non-empty path, even if that attempt
     * failed. A missing or malformed asset is therefore not retried, and dataMap keeps whatever
     * was parsed.
     */
    public boolean loaded = false;
    /**
     * Maps a locale to its key-to-text table, for example "en" to {"hi":"Hello"}.
     */
    public Map<String, Map<String, String>> dataMap = new HashMap<>();

    public BundleJsonCache(BailingualClient client, Context context, String path) {
        this.client = client;
        this.context = context;
        this.assetPath = path;
        BailingualJsonUtils.logDebug(client, "BundleJSONCache", "new. path: " + this.assetPath);
    }

    @Override
    public List<String> getSupportLocaleList() {
        loadAssets();
        // Returns a copy of the locale keys in HashMap order, so callers can change the list
        // without touching dataMap.
        return new ArrayList<>(dataMap.keySet());
    }

    public final void loadAssets() {
        if (loaded) return;
        // An empty path leaves loaded false, so each later call checks again and dataMap stays
        // empty.
        if (TextUtils.isEmpty(assetPath)) return;
        BailingualJsonUtils.logDebug(client, "BundleJSONCache", "readFromPath start");
        StringBuilder content = new StringBuilder("");

        InputStream in = null;
        BufferedReader br = null;
        try {
            in = context.getAssets().open(assetPath);
            br = new BufferedReader(new InputStreamReader(in, "utf-8"));

            char tempChars[] = new char[1024];
            int charRead = 0;
            while ((charRead = br.read(tempChars)) > 0) {
                content.append(tempChars, 0, charRead);
            }

        } catch (IOException e) {
            // ignore
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    // ignore
                    e.printStackTrace();
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore
                    e.printStackTrace();
                }
            }
        }

        // Example: the asset {"en":{"hi":"Hello"},"zh":{"hi":"你好"}} fills dataMap with
        // en→{hi:Hello} and zh→{hi:你好}.
        String jsonText = content.toString();
        try {
            JSONObject rootObject = new JSONObject(jsonText);
            Iterator<String> iterator = rootObject.keys();
            while (iterator.hasNext()) {
                String locale = iterator.next();
                JSONObject localeObject = rootObject.optJSONObject(locale);
                // Top-level values that are not objects are skipped, so they never appear as
                // locales.
                if (localeObject != null) {
                    HashMap<String, String> data = new HashMap<>();
                    Iterator<String> localeKeys = localeObject.keys();
                    while (localeKeys.hasNext()) {
                        String key = localeKeys.next();
                        // Non-string values are stored in their string form through optString.
                        data.put(key, localeObject.optString(key));
                    }
                    this.dataMap.put(locale, data);
                }
            }
        } catch (JSONException e) {
            // ignore
            e.printStackTrace();
        }

        loaded = true;
        BailingualJsonUtils.logMessage(client, BailingualLog.LOG_LEVEL_INFO, "BundleJSONCache", "loadAssets dataMap size: " + this.dataMap.size());
    }

    @Override
    public IBailingualBLJSONCacheReadOption readFromDiskWithKey(String key, String locale) {
        // The key argument is ignored, and a new option is created on each call.
        return new BundleReadOption(this, locale);
    }

    @Override
    public List<IBailingualBLJSONCacheReadOption> readFromDiskWithIdentity(String identity, boolean islocale, List<String> localeList) {
        ArrayList<IBailingualBLJSONCacheReadOption> list = new ArrayList<>();
        list.add(new BundleReadOption(this, identity));
        return list;
    }

    @Override
    public List<IBailingualBLJSONCacheWriteOption> writeToDiskWithOriginalBLJSON(JSONObject originalBLJSON) {
        // Writing is not supported for the bundled asset.
        return null;
    }


    @Override
    public IUsingOptionCompletionHandler writeToDiskWithOriginalBLJSONComplete() {
        return null;
    }

    /**
     * Read option bound to one locale; it reads its data from the owning cache.
     */
    public static class BundleReadOption implements IBailingualBLJSONCacheReadOption {
        public final BundleJsonCache owner;
        public final String locale;

        public BundleReadOption(BundleJsonCache owner, String locale) {
            this.owner = owner;
            this.locale = locale;
        }

        /**
         * The asset path is reported as a whole path rather than as a component to be joined to a
         * folder.
         */
        public boolean isWholeFilePath() {
            return true;
        }

        public String getFilePathComponent() {
            return owner.assetPath;
        }

        public String getFolderPathComponent() {
            return null;
        }

        public void readDataStart() {
            BailingualJsonUtils.logDebug(owner.client, "BundleJSONCache", "readDataStart: " + owner.assetPath);
        }

        public Map<String, String> getData() {
            owner.loadAssets();
            // Returns null when the bundle has no exact key for locale. For example, "en_US" does
            // not find "en-US".
            return owner.dataMap.get(locale);
        }

        public void readDataEnd() {
            BailingualJsonUtils.logDebug(owner.client, "BundleJSONCache", "readDataEnd: " + owner.assetPath);
        }
    }
}
