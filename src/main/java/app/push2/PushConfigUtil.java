/*
 * Reads key/value settings from the asset "mpaas_push_config.properties", caches them in a static
 * map and answers two boolean flags from them. The first getConfig call loads the file through
 * loadConfig, and later calls return the cached map. Each flag is true only when its value equals
 * "True", ignoring case.
 */
package app.push2;

import android.content.Context;

import com.alipay.mobile.common.transport.utils.LogCatUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class PushConfigUtil {

    private static Map cachedConfig;

    /**
     * Any failure, such as a missing asset or unreadable content, is logged and yields an empty
     * map instead of an exception, and the stream is closed in finally on every path.
     */
    private static final Map loadConfig(Context context) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open("mpaas_push_config.properties");
            Properties properties = new Properties();
            properties.load(inputStream);
            if (properties.size() <= 0) {
                return Collections.emptyMap();
            }
            Map rstMap = new HashMap(properties.size());
            Iterator<Map.Entry<Object, Object>> iterator = properties.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = iterator.next();
                rstMap.put(entry.getKey(), entry.getValue());
            }
            LogCatUtil.info("MpaasPushConfigUtil", "mpaas_netconfig properties loaded，" + " size: " + rstMap.size());
            return rstMap;
        } catch (IOException e) {
            LogCatUtil.warn("MpaasPushConfigUtil", ("mpaas_netconfig properties load fail. " + e.toString()));
        } catch (Throwable e) {
            LogCatUtil.error("MpaasPushConfigUtil", "mpaas_netconfig properties load fail. ", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return Collections.emptyMap();
    }

    /**
     * Double-checked: the fast path skips the lock, and the recheck inside the lock lets only one
     * of several concurrent first callers load. loadConfig never returns null, so a failed load is
     * cached as an empty map and is not retried.
     */
    public static final Map getConfig(Context context) {
        if (cachedConfig != null) {
            return cachedConfig;
        }
        synchronized (PushConfigUtil.class) {
            if (cachedConfig == null) {
                cachedConfig = loadConfig(context);
            }

        }
        return cachedConfig;
    }

    
    public static boolean isFcmEnabled(Context context) {
        boolean isFCMEnabled = false;
        try {
            // A missing key gives null, and "True".equalsIgnoreCase(null) is false, so an absent
            // setting means disabled, while "true" or "TRUE" enable it; a non-String value fails
            // the cast and is caught as false.
            String str = (String)getConfig(context).get("isFcmEnd");
            isFCMEnabled = "True".equalsIgnoreCase(str);
        } catch (Throwable t) {
            LogCatUtil.error("MpaasPushConfigUtil", "get isFcmEnd err="+ t.toString());
            return false;
        }
        if (isFCMEnabled) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isHonorBeforeHms(Context context) {
        boolean isHonorBeforeHms = false;
        try {
            // Same rule as isFcmEnabled, applied to the key "isHonorBeforeHms".
            String str = (String)getConfig(context).get("isHonorBeforeHms");
            isHonorBeforeHms = "True".equalsIgnoreCase(str);
        } catch (Throwable t) {
            LogCatUtil.error("MpaasPushConfigUtil", "get isHonorBeforeHms err="+ t.toString());
            return false;
        }
        if (isHonorBeforeHms) {
            return true;
        } else {
            return false;
        }
    }
}
