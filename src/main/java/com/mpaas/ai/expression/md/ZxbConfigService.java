/*
 * Process-wide wrapper around the framework ConfigService that returns config values with defaults
 * and passes change notifications to per-key listeners. The singleton registers itself with
 * ConfigService as a change listener. Until the service is found, every getter looks it up again.
 * Each getter reads the value, records the caller's listener under that key through observe, and
 * returns the default for an empty value. ConfigService asks getKeys for the watched keys and
 * calls onConfigChange, which notifies the live listeners for that key. Listeners are held by
 * SoftReference, so the garbage collector may clear them.
 */
package com.mpaas.ai.expression.md;

import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mpaas.ai.kernel.common.MALogger;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ZxbConfigService implements ConfigService.ConfigChangeListener {
    private static final String TAG = "MA_ZxbConfigService";
    /**
     * Maps each key to its listeners. The map is concurrent; the lists inside it are guarded by
     * this object's lock.
     */
    private final Map<String, List<SoftReference<OnConfigChangeListener>>> mOnConfigChangeMap = new ConcurrentHashMap();
    /**
     * Keys in the order their first listener was added. getKeys returns this list to
     * ConfigService.
     */
    private final List<String> mKeys = new LinkedList<>();
    private ConfigService configService;
    public interface OnConfigChangeListener {
        void onChanged(String value);
    }

    private static class ZxbConfigServiceInner {
        /**
         * Holder idiom: the instance is created on the first call to instance(), under thread-safe
         * class initialization.
         */
        public static ZxbConfigService INSTANCE = new ZxbConfigService();

        private ZxbConfigServiceInner() {
        }
    }

    private ZxbConfigService() {
        // The service may be missing at construction; checkConfigService retries the lookup later.
        this.configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        if (this.configService != null) {
            this.configService.addConfigChangeListener(this);
        }

    }

    public static ZxbConfigService instance() {
        return ZxbConfigServiceInner.INSTANCE;
    }

    private void checkConfigService() {
        if (this.configService == null) {
            this.configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            if (this.configService != null) {
                this.configService.addConfigChangeListener(this);
            }
        }

    }

    /**
     * A null listener registers nothing, so its key stays out of mKeys. The same listener object
     * is added only once per key, compared by identity.
     */
    private synchronized void observe(String configCode, OnConfigChangeListener listener) {
        if (listener == null) {
            return;
        }
        List<SoftReference<OnConfigChangeListener>> listeners = this.mOnConfigChangeMap.get(configCode);
        if (listeners == null) {
            listeners = new LinkedList<>();
            this.mOnConfigChangeMap.put(configCode, listeners);
            this.mKeys.add(configCode);
        } else {
            Iterator<SoftReference<OnConfigChangeListener>> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                SoftReference<OnConfigChangeListener> softReference = iterator.next();
                // Cleared references are passed over here and left in the list.
                if (softReference != null && softReference.get() == listener) {
                    return;
                }
            }
        }

        listeners.add(new SoftReference<>(listener));
    }

    @Override
    public List<String> getKeys() {
        // Returns the live list, not a copy, so later observe calls change what the caller holds.
        return this.mKeys;
    }

    @Override
    public void onConfigChange(String key, String value) {
        List<SoftReference<OnConfigChangeListener>> listeners = this.mOnConfigChangeMap.get(key);
        if (listeners != null) {
            List<SoftReference<OnConfigChangeListener>> snapshot;
            synchronized (this) {
                // Copies under the lock so that listeners run outside it and concurrent observe
                // calls cannot disturb the iteration.
                snapshot = new LinkedList<>(listeners);
            }
            Iterator<SoftReference<OnConfigChangeListener>> iterator = snapshot.iterator();
            // every listener that is still alive gets notified
            while (iterator.hasNext()) {
                SoftReference<OnConfigChangeListener> softReference = iterator.next();
                OnConfigChangeListener listener = softReference == null ? null : softReference.get();
                if (listener != null) {
                    // Listeners get the raw value with no default applied, so an empty value
                    // reaches them unchanged.
                    listener.onChanged(value);
                }
            }
        }
    }

    public String getConfig(String configCode, String defaultValue, OnConfigChangeListener changeListener) {
        this.checkConfigService();
        // Without a service, the default is returned and the listener is never registered, so no
        // later change reaches it.
        if (this.configService == null) {
            MALogger.e(TAG, "getConfig failed get config service");
            return defaultValue;
        } else {
            String config = this.configService.getConfig(configCode);
            this.observe(configCode, changeListener);
            return TextUtils.isEmpty(config) ? defaultValue : config;
        }
    }

    public int getConfigInt(String configCode, int defaultValue, OnConfigChangeListener changeListener) {
        this.checkConfigService();
        if (this.configService == null) {
            MALogger.e(TAG, "getConfigInt failed get config service");
            return defaultValue;
        } else {
            try {
                String config = this.configService.getConfig(configCode);
                this.observe(configCode, changeListener);
                // A non-numeric value such as "abc" makes parseInt throw. The catch returns the
                // default, but the listener is already registered by then.
                return TextUtils.isEmpty(config) ? defaultValue : Integer.parseInt(config);
            } catch (Throwable e) {
                MALogger.e(TAG, "getConfigInt failed get config service e:" + e);
                return defaultValue;
            }
        }
    }

    public boolean getConfigBoolean(String configCode, boolean defaultValue, OnConfigChangeListener changeListener) {
        this.checkConfigService();
        if (this.configService == null) {
            MALogger.e(TAG, "getConfigBoolean failed get config service");
            return defaultValue;
        } else {
            String config = this.configService.getConfig(configCode);
            this.observe(configCode, changeListener);
            // Any non-empty value other than exactly "false" counts as true, so "0" and "FALSE"
            // both return true.
            return TextUtils.isEmpty(config) ? defaultValue : !"false".equals(config);
        }
    }
}
