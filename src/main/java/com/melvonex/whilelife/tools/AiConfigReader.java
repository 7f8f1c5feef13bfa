/*
 * Reads remote config-service keys and turns each into a typed value with a fallback: an int
 * timeout, a Gson-parsed chat or VAD config, a device name string and a boolean flag. One shared
 * instance and one Gson object serve every call, and the getters keep no state between calls.
 */
package com.melvonex.whilelife.tools;

import android.text.TextUtils;

import com.melvonex.whilelife.model.VadConfig;
import com.google.gson.Gson;
import com.mpaas.asr.model.Config;
import com.mpaas.configservice.adapter.api.MPConfigService;
import com.mpaas.mas.adapter.api.MPLogger;

import kotlin.text.StringsKt;

public final class AiConfigReader {

    public static final AiConfigReader instance = new AiConfigReader();
    private static final Gson gson = new Gson();

    private AiConfigReader() {}

    public final int getChatTimeout() {
        String config = MPConfigService.getConfig("AI_ChatTimeout");
        // A missing or empty value gives 30, while a non-numeric value makes Integer.parseInt
        // throw NumberFormatException to the caller.
        return (config != null && config.length() != 0) && config != null ? Integer.parseInt(config) : 30;
    }

    public final Config getAiChatConfig() {
        String str = MPConfigService.getConfig("AI_Config");
        MPLogger.info("MPaasSwitch", "getAiChatConfig = " + str);
        return (str != null && str.length() != 0) ? gson.fromJson(str, Config.class) : null;
    }

    public final String getBleName() {
        String str = MPConfigService.getConfig("Glass_BLEName");
        return TextUtils.isEmpty(str) ? "alphadev, brightlens,v2048,Sampleglass" : str;
    }

    public final VadConfig getVadConfig() {
        String str = MPConfigService.getConfig("AI_ChatAppVadConfigJson");
        MPLogger.info("MPaasSwitch", "getVadConfigValue = " + str);
        if (str == null || str.length() == 0) {
            return null;
        }
        try {
            // Parse errors are caught and logged here and become null, unlike getAiChatConfig,
            // where fromJson errors reach the caller.
            return gson.fromJson(str, VadConfig.class);
        } catch (Exception e) {
            MPLogger.error("MPaasSwitch", "getVadConfigValue parse error: " + e.getMessage());
            return null;
        }
    }

    public final boolean isMacForDeviceSn() {
        String str = MPConfigService.getConfig("isUseMacForDeviceSN");
        // The match ignores case, so "TRUE" also gives true; missing, empty or any other text
        // gives false.
        return (str != null && str.length() != 0) && StringsKt.equals(str, "true", true);
    }
}
