/*
 * Loads JSON configuration from the platform ConfigService, parses it into typed objects with
 * fastjson, and caches each result by key. The cache is emptied when a local broadcast with the
 * config-change action arrives or when the config service reports a sync, so the next read fetches
 * fresh values. get() builds one shared instance, whose constructor registers the local receiver;
 * the sync listener is registered on the first cache miss. getGifConfig reads the single key that
 * getKeys also reports to the service.
 */
package com.alipay.multimedia.widget.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alipay.alipaylogger.Log;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.multimedia.widget.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigManager extends BroadcastReceiver implements ConfigService.SyncReceiverListener {

    private static ConfigManager instance;
    private final String configChangeAction;
    private final Map<String, Object> configCache;

    /**
     * Serves a cache hit directly; on a miss it fetches JSON, parses it into clazz, or builds a
     * no-argument instance when the JSON is empty and createDefault is true. A null result is not
     * cached, so an empty or failed lookup is retried on the next call. Exceptions are logged
     * rather than thrown.
     */
    private <T> T loadConfig(String key, Class<T> clazz, boolean createDefault) {
        T obj = null;
        if (key == null || clazz == null) {
            return null;
        }
        // The fetch and the put share one lock with clearConfigCache, so a clear cannot fall
        // between them and leave a stale entry behind.
        synchronized (configCache) {
            obj = (T) configCache.get(key);
            if (obj == null) {
                try {
                    ConfigService svr = AppUtils.getService(ConfigService.class);
                    // Registration happens lazily and is guarded by isRegistered, so repeated
                    // cache misses do not add the listener twice.
                    if (svr != null && !svr.isRegistered(this)) {
                        svr.registerSyncReceiverListener(this);
                    }
                    String configJson = null;
                    if (svr != null) {
                        configJson = svr.getConfig(key);
                    }
                    if (!TextUtils.isEmpty(configJson)) {
                        obj = JSON.parseObject(configJson, clazz);
                    } else {
                        if (createDefault) {
                            obj = clazz.newInstance();
                        }
                    }
                    if (obj != null) {
                        configCache.put(key, obj);
                    }

                } catch (Throwable e) {
                    Log.e("ConfigMgr", "getConfig error, key: " + key + ", clazz: " + clazz, e);
                }
            }
        }
        return obj;
    }

    private void registerReceiver() {
        // Through LocalBroadcastManager, onReceive only sees broadcasts sent inside this process.
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(AppUtils.getApplicationContext());
        lbm.registerReceiver(this, new IntentFilter(configChangeAction));
    }

    private ConfigManager() {
        configChangeAction = "com.alipay.mobile.client.CONFIG_CHANGE";
        configCache = new ConcurrentHashMap<String, Object>();
        registerReceiver();
        clearConfigCache();
    }

    private void clearConfigCache() {
        Log.d("ConfigMgr", "updateConfigCache start");
        synchronized (configCache) {
            configCache.clear();
        }
        Log.d("ConfigMgr", "updateConfigCache finish");
    }

    /**
     * The class-level lock lets concurrent first calls create only one manager, which also keeps
     * the receiver from being registered twice.
     */
    public static ConfigManager get() {
        synchronized (ConfigManager.class) {
            if (instance == null) {
                instance = new ConfigManager();
            }
        }
        return instance;
    }

    public GifConf getGifConfig() {
        return loadConfig("APMULTIMEDIA_GIF_CONF", GifConf.class, true);
    }

    @Override
    public List<String> getKeys() {
        List<String> list = new ArrayList<String>();
        list.add("APMULTIMEDIA_GIF_CONF");
        return list;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("ConfigMgr", "onReceive intent: " + intent);
        if (intent != null) {
            String action = intent.getAction();
            if (configChangeAction.equals(action)) {
                clearConfigCache();
            }
        }
    }

    /**
     * Both arguments are ignored, so any sync clears every cached entry.
     */
    @Override
    public void onSyncReceiver(String arg0, String arg1) {
        clearConfigCache();
    }
}
