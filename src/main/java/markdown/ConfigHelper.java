/*
 * Reads remote config strings and turns them into typed values. getConfig is the single path: it
 * fetches from SimpleConfigGetter or from the shared ConfigService, logs and swallows any failure,
 * and substitutes the caller's default for a null or empty result. The boolean and int readers
 * then parse that string, so the default also applies when the key is absent.
 */
package markdown;

import static markdown.MarkdownLog.logDebug;
import static markdown.MarkdownLog.logErrorWithThrowable;

import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.base.config.SimpleConfigGetter;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * @description 配置获取助手类
 */
public class ConfigHelper {

    /**
     * Looked up once at class initialisation; getServiceConfig repeats the lookup while this is
     * still null.
     */
    private static ConfigService configService = (ConfigService) LauncherApplicationAgent
            .getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());

    /**
     * Evaluated once when the class loads, so later config changes are not seen. A missing key
     * yields "false", so the flag is false. Any other value, even "FALSE" because equals is
     * case-sensitive, makes it true.
     */
    public static final boolean llmTtsPlayEnabled = !"false".equals(ConfigHelper.getConfig("LLM_TTS_PLAY_SWITCH_ROLLBACK", "false", false));

    public static boolean isConfigEnabled(String configKey) {
        String configValueStr = getConfig(configKey, Boolean.FALSE.toString(), false);
        // Boolean.valueOf accepts only "true" in any case, so a missing key or a value like "yes"
        // gives false.
        return Boolean.TRUE.equals(Boolean.valueOf(configValueStr));
    }

    /**
     * 获取boolean类型的配置
     */
    public static boolean getBooleanConfig(String configKey, boolean defaultValue, boolean isSimpleConfig) {
        String value = getConfig(configKey, Boolean.toString(defaultValue), isSimpleConfig);
        // A missing key returns the default's own string, so defaultValue comes back unchanged. A
        // present value enables the flag only if it is "true" or "yes" in any case.
        return "true".equalsIgnoreCase(value)
                || "yes".equalsIgnoreCase(value);
    }

    public static boolean isConfigEnabledByDefault(String configKey) {
        // Missing keys default to "true" and so are enabled; any stored value other than "true" in
        // any case disables.
        return Boolean.TRUE.equals(Boolean
                .valueOf(getConfig(configKey, Boolean.TRUE.toString(), false)));
    }


    /**
     * 获取服务端配置
     *
     * @param simpleConfig: true-通过SimpleConfigGetter获取
     */
    public static String getConfig(String configKey, String defaultValue, boolean simpleConfig) {
        String ret = null;
        try {
            if (simpleConfig) {
                ret = SimpleConfigGetter.INSTANCE.getConfig(configKey);
            } else {
                ret = getServiceConfig(configKey);
            }
        } catch (Throwable e) {
            logErrorWithThrowable("ConfigHelper", "getConfig:", e);
        }
        // An empty string from either source is treated the same as no value.
        if (TextUtils.isEmpty(ret)) {
            ret = defaultValue;
        }
        logDebug("ConfigHelper", "getConfig: key="
                + configKey + ",defaultValue=" + defaultValue + ",simpleConfig=" + simpleConfig + ",return=" + ret);
        return ret;
    }

    /**
     * 原始配置获取
     * @param configKey config key
     * @return 配置值
     */
    public static String getServiceConfig(final String configKey) {
        if(configService == null) {
            configService = (ConfigService) LauncherApplicationAgent
                    .getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        }
        String value = null;
        try {
            // If configService is still null, the resulting NullPointerException is caught here
            // too, and null makes getConfig fall back to its default.
            value = configService.getConfig(configKey);
        } catch (Exception e) {}
        return value;
    }

    /**
     * 获取int类型的配置
     */
    public static int getIntConfig(String configKey, int defaultValue, boolean isSimpleConfig) {
        String value = getConfig(configKey, String.valueOf(defaultValue), isSimpleConfig);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        int intValue = defaultValue;
        try {
            // Non-numeric text such as "12a" or out-of-int-range digits throw here and leave
            // intValue at defaultValue.
            intValue=Integer.parseInt(value);
        } catch (Throwable e) {
            logErrorWithThrowable("ConfigHelper", "getInt--Integer.parseInt", e);
        }
        return intValue;
    }

}
