/*
 * Reads string and boolean configuration values from the framework's ConfigService and remembers a
 * listener for each key. When the service is unavailable or the value is empty, the caller's
 * default is returned instead. A single shared instance registers itself with the service as a
 * change listener, either at construction or later from a getter if the first lookup failed. Each
 * getter call that reaches the service records its listener under the key and adds new keys to the
 * list returned by getKeys. When the service reports a change, the new value goes to the first
 * listener for that key whose soft reference has not been cleared.
 */
package app.util;

import markdown.MarkdownLog;

import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.lang.ref.SoftReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigManager2 implements ConfigService.ConfigChangeListener {

    /**
     * 单例持有者
     */
    private abstract static class InstanceHolder {
        /**
         * Created when InstanceHolder is first touched by getInstance, so class-loading rules make
         * construction lazy and run it once.
         */
        public static ConfigManager2 instance = new ConfigManager2();
    }

    /**
     * Stays null until a service lookup succeeds; ensureConfigService repeats the lookup on each
     * getter call while it is null.
     */
    private ConfigService configService;

    /**
     * 每个 key 对应的监听（软引用）
     */
    private final Map<String, List<SoftReference<ConfigListener>>> listenersByKey = new ConcurrentHashMap<>();

    /**
     * 用于注册源监听
     * {@link #addListener(String, ConfigListener)} 方法中，若 key 不存在时添加
     * 其中的 key 直接返回给 {@link #getKeys()}
     */
    private final List<String> keys = new LinkedList<>();

    /**
     * Registration happens only on the call that finds the service, so once configService is set
     * this listener is not added again.
     */
    private void ensureConfigService() {
        if (configService == null) {
            configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            if (configService != null) {
                // 注册监听
                configService.addConfigChangeListener(this);
            }
        }
    }

    public static ConfigManager2 getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * @param key         key
     * @param newListener listener
     */
    private synchronized void addListener(String key, ConfigListener newListener) {
        // A null listener is skipped, so callers can read a value without subscribing; in that
        // case the key is not added to keys either.
        if (newListener == null) {
            return;
        }

        List<SoftReference<ConfigListener>> listeners = listenersByKey.get(key);
        if (listeners == null) {
            listeners = new LinkedList<>();
            listenersByKey.put(key, listeners);
            keys.add(key); // 若 key 不存在，将 key 添加到用于注册的源数组
        } else {
            // 已注册过同一监听时不重复添加
            for (SoftReference<ConfigListener> reference : listeners) {
                // Duplicates are matched by identity against live references only; a cleared entry
                // no longer matches anything and stays in the list.
                if ((reference != null) && (reference.get() == newListener)) {
                    // 退出
                    return;
                }
            }
        }

        // Soft references let a listener be collected under memory pressure; once cleared,
        // onConfigChange skips it.
        listeners.add(new SoftReference<>(newListener));
    }

    /**
     * @param key             key
     * @param defaultValue    return default value if config not exists
     * @param configListener1 configListener1
     * @return config
     */
    public String getConfig(String key, String defaultValue, ConfigListener configListener1) {
        ensureConfigService();
        // While the service is missing the listener is not recorded, so it will not be told about
        // later changes.
        if (configService == null) {
            MarkdownLog.logError("MDConfigService", "getConfig failed get config service");
            return defaultValue;
        } else {
            String config = configService.getConfig(key);
            // 将监听添加到 listenersByKey
            addListener(key, configListener1);

            // An empty or null value counts as absent and yields defaultValue, although the
            // listener has already been registered by this point.
            if (TextUtils.isEmpty(config)) {
                return defaultValue;
            } else {
                return config;
            }
        }
    }

    /**
     * 逻辑同上
     * <p>
     * 唯一区别在于判断 return 的方式
     *
     * @param key             key
     * @param defaultValue    return default value if config not exists
     * @param configListener1 configListener1
     * @return config
     */
    public boolean getConfigBoolean(String key, boolean defaultValue, ConfigListener configListener1) {
        ensureConfigService();
        if (configService == null) {
            MarkdownLog.logError("MDConfigService", "getConfigBoolean failed get config service");
            return defaultValue;
        } else {
            String config = configService.getConfig(key);
            addListener(key, configListener1);

            if (TextUtils.isEmpty(config)) {
                return defaultValue;
            } else {
                // Only the exact string "false" gives false; any other non-empty value, such as
                // "0" or "FALSE", gives true.
                return !"false".equals(config);
            }
        }
    }

    /**
     * @return keys
     */
    @Override
    public List getKeys() {
        // Returns the live list that addListener appends to, not a copy.
        return keys;
    }

    /**
     * 配置存在变化时，将新值回调给第一个仍存活的监听
     *
     * @param key   key
     * @param value value
     */
    @Override
    public void onConfigChange(String key, String value) {
        // Keys that never had a listener recorded are ignored.
        List<SoftReference<ConfigListener>> listeners = listenersByKey.get(key);
        if (listeners == null) {
            return;
        }

        ConfigListener target = null;
        synchronized (this) {
            // Holds the same lock as addListener so the list is not appended to during the walk;
            // only the first live listener is chosen, so with A (cleared), then B, then C, only B
            // is called.
            for (SoftReference<ConfigListener> reference : listeners) {
                ConfigListener listener = reference == null ? null : reference.get();
                if (listener != null) {
                    target = listener;
                    break;
                }
            }
        }
        // The callback runs after the lock has been released.
        if (target != null) {
            // 通知监听
            target.onChanged(value);
        }
    }

    /**
     * Private so that instances come only from InstanceHolder; if the lookup fails here,
     * ensureConfigService retries it later.
     */
    private ConfigManager2() {
        configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        if (configService != null) {
            // 注册监听
            configService.addConfigChangeListener(this);
        }
    }


    public interface ConfigListener {
        void onChanged(String value);
    }

}
