/*
 * Keeps the process-wide sync switch values parsed from a JSON config string. getInstance creates
 * the singleton on first use and loads the full config from EnvConfigHelper. updateConfig applies
 * a later config string, first creating an empty instance if none exists yet. applyConfig parses
 * the string once, then, under the class lock, walks every SwitchKey and sends each value to the
 * setter for its SwitchType. Scalar results go into valueMap and string sets go into listMap
 * behind rwLock. The getters read without the class lock and fall back to false, the caller's
 * default or "" when a key is missing or holds another type.
 */
package com.alipay.mobile.rome.syncsdk.config;

import android.text.TextUtils;

import com.alipay.mobile.common.transport.utils.SwitchGrayscaleUtil;
import com.alipay.mobile.rome.syncsdk.util.EnvConfigHelper;
import com.alipay.mobile.rome.syncsdk.util.LockGuard;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sync 开关配置中心
 */
public class SwitchCenter {
    /**
     * Volatile, so the double-checked creation in getInstance and updateConfig never hands out a
     * reference to a half-built instance.
     */
    static volatile SwitchCenter INSTANCE;

    // 是否已加载配置
    private final AtomicBoolean configLoaded = new AtomicBoolean(false);
    /**
     * Holds Boolean (BOOL and GRAY), String and Long values keyed by SwitchInfo key; the
     * concurrent map lets getters read while applyConfig writes under the class lock.
     */
    private final ConcurrentHashMap<String, Object> valueMap = new ConcurrentHashMap<>();
    /**
     * A plain HashMap, so puts go through the rwLock write lock and lookups in isValueInListConfig
     * through the read lock.
     */
    private final HashMap<String, Set<String>> listMap = new HashMap<>();
    private final ReadWriteLock rwLock = new ReentrantReadWriteLock();

    /**
     * With syncConfig false the instance starts empty; updateConfig uses this because it applies
     * its own string right after.
     */
    private SwitchCenter(boolean syncConfig) {
        // 初始化配置使用全量配置
        if (syncConfig) {
            applyConfig(EnvConfigHelper.fetchSyncCfg());
        }
    }

    private void applyConfig(String config) {
        JSONObject configJson;
        try {
            // A null or empty string becomes an empty object, so each switch falls back to its
            // absent-value result (default for BOOL and GRAY, "" for STRING, 0 for NUMBER, an
            // empty set for LIST), still subject to the DELAY checks in the setters.
            if (TextUtils.isEmpty(config)) {
                configJson = new JSONObject();
                LogUtils.w("SwitchCenter", "[Sync] update config with empty string");
            } else {
                configJson = new JSONObject(config);
                LogUtils.i("SwitchCenter", "[Sync] update config with config string [config=" + config + "]");
            }
        } catch (JSONException e) {
            // Malformed JSON aborts the whole update, leaving every current value and configLoaded
            // unchanged.
            LogUtils.e("SwitchCenter", "[Sync] parse config occur exception: ", e);
            return;
        }
        // Json 对象初始化成功才加载
        // 加锁防止并发
        synchronized (SwitchCenter.class) {
            // The loop runs while holding the same class lock used for instance creation, so two
            // config updates cannot interleave their per-key writes.
            for (SwitchKey switchKey : SwitchKey.values()) {
                SwitchInfo switchInfo = switchKey.getInfo();
                switch (switchInfo.getType()) {
                    case BOOL:
                        setBoolConfig(switchInfo, parseBoolConfig(switchInfo, configJson));
                        break;
                    case STRING:
                        setStringConfig(switchInfo, configJson.optString(switchInfo.getKey()));
                        break;
                    case LIST:
                        setListConfig(switchInfo, parseListConfig(configJson.optJSONArray(switchInfo.getKey())));
                        break;
                    case NUMBER:
                        setLongConfig(switchInfo, configJson.optLong(switchInfo.getKey()));
                        break;
                    case GRAY:
                        setGrayConfig(switchInfo, configJson.optString(switchInfo.getKey()));
                        break;
                }
            }
            // Set only after every key has been processed, including when the config was empty.
            configLoaded.set(true);
        }
    }

    public static SwitchCenter getInstance() {
        if (INSTANCE == null) {
            synchronized (SwitchCenter.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SwitchCenter(true);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 开关发生变化时使用
     */
    protected static void updateConfig(String config) {
        // With no instance yet, one is created without the full config load, so only the supplied
        // string is applied; with valueMap empty, no DELAY check can skip on this first pass.
        if (INSTANCE == null) {
            synchronized (SwitchCenter.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SwitchCenter(false);
                }
            }
        }

        INSTANCE.applyConfig(config);
    }

    /**
     * Under DELAY, a true value is ignored once the key holds any value, but false is always
     * written. Example: first load true is stored; a later false replaces it; a still later true
     * is skipped, so the switch stays false for the life of this instance.
     */
    protected void setBoolConfig(SwitchInfo info, boolean val) {
        String key = info.getKey();
        if (val && SwitchEffectRule.DELAY == info.getEnableRule() && valueMap.containsKey(key)) {
            LogUtils.i("SwitchCenter", "[Sync] skip update bool config [rule=" + info.getEnableRule() + "][key=" + key + "][value=" + val + "][curValue=" + valueMap.get(key) + "]");
            return;
        }

        valueMap.put(key, val);
        LogUtils.i("SwitchCenter", "[Sync] update bool config [rule=" + info.getEnableRule() + "][key=" + key + "][value=" + val + "]");
    }

    /**
     * An empty gray string uses the Boolean default, or false for a null default such as
     * ENABLE_SHARED_PREFERENCE_MERGE; otherwise the device id and the string decide through
     * SwitchGrayscaleUtil. The result then follows the same DELAY rule as setBoolConfig.
     */
    protected void setGrayConfig(SwitchInfo info, String grayConfig) {
        boolean enable = false;
        String key = info.getKey();
        if (TextUtils.isEmpty(grayConfig)) {
            Object val = info.getDefaultValue();
            if (val instanceof Boolean) {
                enable = (boolean) val;
            }
        } else {
            enable = SwitchGrayscaleUtil.grayscaleUtdidForNegative(LongLinkAppInfo.getInstance().getDeviceId(), grayConfig);
        }
        if (enable && SwitchEffectRule.DELAY == info.getEnableRule() && valueMap.containsKey(key)) {
            LogUtils.i("SwitchCenter", "[Sync] skip update gray config [rule=" + info.getEnableRule() + "][key=" + key +
                    "][value=" + enable + "(" + grayConfig + ")][curValue=" + valueMap.get(key) + "]");
            return;
        }

        valueMap.put(key, enable);
        LogUtils.i("SwitchCenter", "[Sync] update gray config [rule=" + info.getEnableRule() + "][key=" + key +
                "][value=" + enable + "(" + grayConfig + ")]");
    }

    protected void setListConfig(SwitchInfo info, Set<String> val) {
        // parseListConfig never returns null, so this return only matters for other callers.
        if (val == null) return;

        String key = info.getKey();
        if (listMap.containsKey(key)) {
            Set<String> temp = new HashSet<>(listMap.get(key));
            // Under DELAY, an existing set can only shrink: the stored set becomes the
            // intersection with the new set. Example: stored {a,b} and new {b,c} stores {b}; new
            // {a,b,c} removes nothing, so retainAll returns false and the update is skipped. An
            // empty new set skips this branch and clears the list.
            if (!val.isEmpty() && SwitchEffectRule.DELAY == info.getEnableRule()) {
                if (!temp.retainAll(val)) {
                    LogUtils.i("SwitchCenter", "[Sync] skip update list config [rule=" + info.getEnableRule() + "][key=" + key + "][value=" + val + "][curValue=" + temp + "]");
                    return;
                }
                val = temp;
            }
        }

        // LockGuard wraps the write lock, pairing with the read lock taken in isValueInListConfig.
        try (LockGuard l = new LockGuard(rwLock.writeLock())) {
            listMap.put(key, val);
        }
        LogUtils.i("SwitchCenter", "[Sync] update list config [rule=" + info.getEnableRule() + "][key=" + key + "][value=" + val + "]");
    }

    protected void setLongConfig(SwitchInfo info, long val) {
        String key = info.getKey();
        // Under DELAY, a number is never updated once present, whatever the new value; a missing
        // JSON key arrives here as 0 from optLong.
        if (SwitchEffectRule.DELAY == info.getEnableRule() && valueMap.containsKey(key)) {
            LogUtils.i("SwitchCenter", "[Sync] skip update string config [rule=" + info.getEnableRule() + "][key=" + key + "][value=" + val + "][curValue=" + valueMap.get(key) + "]");
            return;
        }
        valueMap.put(info.getKey(), val);
        LogUtils.i("SwitchCenter", "[Sync] update long config [rule=" + info.getEnableRule() + "][key=" + key + "][value=" + val + "]");
    }

    protected void setStringConfig(SwitchInfo info, String val) {
        String key = info.getKey();
        if (SwitchEffectRule.DELAY == info.getEnableRule() && valueMap.containsKey(key)) {
            LogUtils.i("SwitchCenter", "[Sync] skip update string config [rule=" + info.getEnableRule() + "][key=" + key + "][value=" + val + "][curValue=" + valueMap.get(key) + "]");
            return;
        }

        // TextUtils.isEmpty also catches null, so no null value is put into the ConcurrentHashMap,
        // which rejects null values.
        if (TextUtils.isEmpty(val)) {
            valueMap.put(key, "");
        } else {
            valueMap.put(key, val);
        }
        LogUtils.i("SwitchCenter", "[Sync] update string config [rule=" + info.getEnableRule() + "][key=" + key + "][value=" + val + "]");
    }

    /**
     * Defaults from SwitchInfo are not consulted here; they only apply while parsing, so a key
     * never loaded reads as false.
     */
    public boolean getBoolConfig(String key) {
        Object val = valueMap.get(key);
        if (val instanceof Boolean) {
            return (Boolean) val;
        }
        return false;
    }

    public long getNumberConfig(String key, long def) {
        Object val = valueMap.get(key);
        // optLong results are autoboxed to Long when stored, so stored NUMBER values match here;
        // def is returned only for missing or non-Long entries.
        if (val instanceof Long) {
            return (Long) val;
        }
        return def;
    }

    public String getStringConfig(String key) {
        Object val = valueMap.get(key);
        if (val instanceof String) {
            return (String) val;
        }
        return "";
    }

    public boolean isValueInListConfig(String key, String val) {
        try (LockGuard l = new LockGuard(rwLock.readLock())) {
            Set<String> list = listMap.get(key);
            // A list key that was never set reads as containing nothing.
            if (list == null) return false;
            return list.contains(val);
        }
    }

    /**
     * The SwitchKey overloads just resolve the enum to its JSON key and delegate to the
     * string-keyed getters.
     */
    public boolean getBoolConfig(SwitchKey key) {
        return getBoolConfig(key.getInfo().getKey());
    }

    public long getNumberConfig(SwitchKey key, long def) {
        return getNumberConfig(key.getInfo().getKey(), def);
    }

    public String getStringConfig(SwitchKey key) {
        return getStringConfig(key.getInfo().getKey());
    }

    public boolean isValueInListConfig(SwitchKey key, String val) {
        return isValueInListConfig(key.getInfo().getKey(), val);
    }

    private static boolean parseBoolConfig(SwitchInfo info, JSONObject config) {
        boolean def = false;
        Object defVal = info.getDefaultValue();
        if (defVal instanceof Boolean) {
            def = (boolean) defVal;
        }

        Object val;
        try {
            // JSONObject.get throws for a missing key, which sends that case to the default.
            val = config.get(info.getKey());
        } catch (Exception e) {
            return def;
        }

        // Only Boolean, Integer, Long and String are converted: a string must be exactly "true" or
        // "1", so "yes" gives false rather than the default, while any other type, such as a
        // double or JSON null, gives the default.
        if (val instanceof Boolean) {
            return (boolean) val;
        } else if (val instanceof Integer) {
            return (int) val != 0;
        } else if (val instanceof Long) {
            return (long) val != 0;
        } else if (val instanceof String) {
            return ((String) val).equals("true") || ((String) val).equals("1");
        }

        return def;
    }

    private static Set<String> parseListConfig(JSONArray config) {
        // Returns an empty set rather than null, so a missing or empty array clears the stored
        // list in setListConfig.
        if (config == null || config.length() == 0) return new HashSet<>();

        Set<String> ret = new HashSet<>();
        for (int i = 0; i < config.length(); ++i) {
            try {
                // Duplicate entries collapse in the set; an element that getString rejects is
                // logged and skipped without dropping the rest.
                ret.add(config.getString(i));
            } catch (Throwable e) {
                LogUtils.e("SwitchCenter", "[Sync] trait list config occur exception [exception=" + e + "]");
            }
        }
        return ret;
    }
}
