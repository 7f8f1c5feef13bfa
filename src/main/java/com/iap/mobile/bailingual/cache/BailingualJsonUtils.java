/*
 * Static helpers shared by the cache and request code. They create the per-app cache folder, write
 * and read whole UTF-8 text files, pick a locale from a supported list, and convert the manifest
 * between JSON and a Manifest object. They also route log records to the client's configured log
 * delegate. Every logging helper builds a BailingualLog and passes it to
 * client.config.getLogDelegate(), so client, its config and its delegate must be non-null. The
 * file helpers catch their exceptions, log them through logMessage, and report failure through the
 * return value instead of throwing.
 */
package com.iap.mobile.bailingual.cache;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.iap.mobile.bailingual.BailingualClient;
import com.iap.mobile.bailingual.api.BailingualLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 国际化服务工具类
 */

public class BailingualJsonUtils {

    /**
     * Name of a directory, despite the .file suffix, created under getFilesDir(); it holds one
     * subfolder per appId.
     */
    private static final String CACHE_JSON_NAME = "IAPBailingualBLJSON.file";

    /**
     * 获取sdk的缓存路径
     */
    public static String getCacheDirectory(Context context, String appId) {
        String cacheDirPath = null;
        // An empty or null appId returns null before anything is created on disk, including the
        // shared parent folder.
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        File cacheDir;
        // The parent folder is made first because mkdir creates only one level, so the appId
        // subfolder below cannot be created without it.
        cacheDir = new File( context.getFilesDir().getAbsolutePath()
                + File.separator + CACHE_JSON_NAME);
        if (!cacheDir.exists()) {
            // mkdir returns false when the folder can't be created, and the method then gives up
            // with null.
            if (!cacheDir.mkdir()) {
                return null;
            }
        }

        // Example: with appId "abc" this yields <filesDir>/IAPBailingualBLJSON.file/abc, with no
        // trailing separator, so a file name appended to it needs File.separator in between.
        cacheDirPath = context.getFilesDir().getAbsolutePath() + File.separator + CACHE_JSON_NAME + File.separator + appId;
        File realCache = new File(cacheDirPath);
        if (!realCache.exists()) {
            if (!realCache.mkdir()) {
                return  null;
            }
        }

        return cacheDirPath;
    }


    /**
     * Replaces the file's contents (append is false) with content encoded as UTF-8. Returns false
     * only if opening, writing or flushing throws. Errors while closing are only logged and don't
     * change the result. client must be non-null because every log goes through its delegate.
     */
    public static boolean writeJsonFile(BailingualClient client, String filePath, String content) {
        BufferedWriter bw = null;
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(filePath, false);
            bw = new BufferedWriter(new OutputStreamWriter(fileOutputStream, "utf-8"));
            // A null content makes write throw, which the catch below turns into a false result.
            bw.write(content);
            bw.flush();
            return true;
        } catch (Exception e) {
            logMessage(client, BailingualLog.LOG_LEVEL_INFO, "BailingualJSONUtils", "write data failed! msg: " + e.getMessage());
            return false;
        } finally {
            // Closing the BufferedWriter also closes the OutputStreamWriter and the file stream
            // under it, so the second close below acts only when the writer was never created.
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    logMessage(client,  BailingualLog.LOG_LEVEL_INFO, "BailingualJSONUtils", "close write json data failed! msg: " + e.getMessage());
                }
            }

            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    logMessage(client,  BailingualLog.LOG_LEVEL_INFO, "BailingualJSONUtils", "close write json data failed! msg: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Reads the whole file as UTF-8 and never returns null. If the file can't be opened the result
     * is "", and if reading fails midway the result is the text read so far. Either failure is
     * logged at info level through client, which must be non-null.
     */
    public static String readJsonFile(BailingualClient client, String filePath) {
        BufferedReader br = null;
        StringBuilder content = new StringBuilder("");
        FileInputStream in = null;
        try {
            File f = new File(filePath);
            in = new FileInputStream(f);
            br = new BufferedReader(new InputStreamReader(in, "utf-8"));
            char tempChars[] = new char[1024];
            int charRead = 0;
            // read returns -1 at end of file, so chunks of up to 1024 chars are appended until the
            // file is exhausted.
            while ((charRead = br.read(tempChars)) > 0) {
                content.append(tempChars, 0, charRead);
            }

            return content.toString();
        } catch (Exception e) {
            logMessage(client,  BailingualLog.LOG_LEVEL_INFO, "BailingualJSONUtils", "get json data failed! msg: " + e.getMessage());
            return content.toString();
        }  finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    logMessage(client,  BailingualLog.LOG_LEVEL_INFO, "BailingualJSONUtils", "close json data failed! msg: " + e.getMessage());
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    logMessage(client,  BailingualLog.LOG_LEVEL_INFO, "BailingualJSONUtils", "close json data failed! msg: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Returns locale itself on an exact match. Otherwise it returns the first list entry that
     * starts with the part before the first "-". Example: "en-US" against ["zh-CN", "en-GB"] has
     * no exact hit, is cut to "en", and returns "en-GB". Only "-" is split on, so "en_US" is
     * matched by whole-string prefix. Ties go to the collection's iteration order. The result is
     * null for an empty locale, a null or empty list, or no match.
     */
    public static String findMatchingLocale(String locale, Collection<String> localeList) {
        if (!TextUtils.isEmpty(locale) && localeList != null && localeList.size() > 0) {
            if (localeList.contains(locale)) {
                return locale;
            }

            String[] arr = locale.split("-");
            // split can return an empty array, for example for "-", and in that case locale is
            // used unchanged as the prefix.
            if (arr.length > 0) {
                locale = arr[0];
            }

            // Elements must be non-null, since startsWith is called on each one.
            for (String oneLocale : localeList) {
                if (oneLocale.startsWith(locale)) {
                    return oneLocale;
                }
            }

        }

        return null;
    }

    public static boolean isEmptyCollection(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmptyMap(Map map) {
        return map == null || map.isEmpty();
    }

    /**
     * Debug records are dropped when logging is disabled in the client config. The other log
     * helpers here send their records regardless of that flag.
     */
    public static void logDebug(BailingualClient client, String eventName, String msg) {
        if (!client.config.isLogEnable()) {
            return;
        }
        logMessage(client,  BailingualLog.LOG_LEVEL_DEBUG, eventName, msg);
    }

    /**
     * Builds a record that carries the throwable alongside the message and hands it to the
     * client's log delegate.
     */
    public static void logError(BailingualClient client, String eventName, String msg, Throwable throwable) {
        BailingualLog log = new BailingualLog();
        log.setEventName(eventName);
        log.setMsg(msg);
        log.setLogLevel(BailingualLog.LOG_LEVEL_INFO);
        log.setException(throwable);

        client.config.getLogDelegate().clientDidCollectLog(client, log);
    }

    /**
     * Sends a record with no exception at the given level. The file helpers above report their
     * failures through this method.
     */
    public static void logMessage(BailingualClient client, int logLevel, String eventName, String msg) {
        BailingualLog log = new BailingualLog();
        log.setEventName(eventName);
        log.setMsg(msg);
        log.setLogLevel(logLevel);
        log.setException(null);

        client.config.getLogDelegate().clientDidCollectLog(client, log);
    }

    /**
     * Sends a diagnosis-level record that carries a parameter map instead of a message.
     */
    public static void logEvent(BailingualClient client, String eventName, Map<String, String> params) {
        BailingualLog log = new BailingualLog();
        log.setEventName(eventName);
        log.setParams(params);
        log.setLogLevel(BailingualLog.LOG_LEVEL_DIAGNOSIS);

        client.config.getLogDelegate().clientDidCollectLog(client, log);
    }

    /**
     * Public static handler and thread references shared by the whole process; nothing in this
     * class assigns or uses them.
     */
    public static Handler mainHandler;
    public static Handler workerHandler;
    public static HandlerThread workerThread;

    /**
     * Returns null if the JSON is malformed or if appName, version or url is missing or empty. The
     * appName value is stored in info.appName and url in info.url.
     */
    public static Manifest parseBundleInfo(String jsonText) {
        try {
            JSONObject rootObject = new JSONObject(jsonText);
            Manifest info = new Manifest();
            String appName = rootObject.optString("appName");
            if (TextUtils.isEmpty(appName)) return null;
            info.appName = appName;

            String version = rootObject.optString("version");
            if (TextUtils.isEmpty(version)) return null;
            info.version = version;

            String url = rootObject.optString("url");
            if (TextUtils.isEmpty(url)) return null;
            info.url = url;

            // "locales" is optional. When it is absent, items and names keep whatever Manifest
            // gives them.
            JSONArray jsonArray = rootObject.optJSONArray("locales");
            if (jsonArray != null) {
                ArrayList<Manifest.ManifestItem> items = new ArrayList<>();
                ArrayList<String> names = new ArrayList<>();
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    // getJSONObject throws if an array element is not an object, which aborts the
                    // whole parse and returns null.
                    JSONObject object = jsonArray.getJSONObject(i);
                    Manifest.ManifestItem item = new Manifest.ManifestItem();
                    String key = object.optString("locale");
                    // Entries with an empty "locale" are skipped, so items and names stay the same
                    // length and in the same order. Example:
                    // [{"locale":"en","display":"English"},{"display":"x"}] gives one item and
                    // names ["en"].
                    if (!TextUtils.isEmpty(key)) {
                        item.key = key;
                        // A missing "display" becomes "", because optString returns an empty
                        // string by default.
                        item.value = object.optString("display");
                    } else {
                        item = null;
                    }
                    if (null != item) {
                        items.add(item);
                        names.add(item.key);
                    }
                }
                info.items = items;
                info.names = names;
            }

            return info;
        } catch (JSONException e) {
        }

        // Reached when the text is not a JSON object or a locale entry is malformed.
        return null;
    }

    /**
     * Inverse of parseBundleInfo, using the same key names. "locales" is always written, as an
     * empty array when items is null. A null field leaves its key out, and parseBundleInfo would
     * then reject the result.
     */
    public static JSONObject bundleInfoToJson(Manifest bundleInfo) {
        if (bundleInfo == null) return null;
        JSONObject rootObject = new JSONObject();
        try {
            rootObject.put("appName", bundleInfo.appName);
            rootObject.put("version", bundleInfo.version);
            rootObject.put("url", bundleInfo.url);

            JSONArray jsonArray = new JSONArray();
            List<Manifest.ManifestItem> items = bundleInfo.items;
            if (items != null) {
                for (Manifest.ManifestItem item : items) {
                    JSONObject object = new JSONObject();
                    object.put("locale", item.key);
                    object.put("display", item.value);
                    jsonArray.put(object);
                }
            }
            rootObject.put("locales", jsonArray);

            return rootObject;
        } catch (JSONException e) {
        }

        // Reached only when a put throws JSONException, for example on an invalid value.
        return null;
    }
}
