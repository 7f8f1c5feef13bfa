// Stand-in for the stability (crash report) SDK (not served): crash context extras kept in memory.
package com.alipay.stability;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Stability {
    private static final AbnormalApi API = new AbnormalApi();

    public static AbnormalApi getAbnormalApi() {
        return API;
    }

    public static class AbnormalApi {
        private final Map<String, String> extras = new ConcurrentHashMap<>();

        public void setAbnormalContextExtra(String key, String value) {
            if (value == null) {
                extras.remove(key);
            } else {
                extras.put(key, value);
            }
        }

        public String getAbnormalContextExtra(String key) {
            return extras.get(key);
        }
    }
}
