/*
 * Process-wide registry of settings keyed by their simple class name. Callers register objects
 * with setSetting, and the spans and the plugin look them up by that same name.
 */
package com.mpaas.markdown.adapter.setting;

import java.util.HashMap;
import java.util.Map;

public class MarkdownSettingManager {
    private static MarkdownSettingManager mInstance;
    private Map<String, MarkDownBaseSetting> baseSetting = new HashMap<String, MarkDownBaseSetting>();


    public static MarkdownSettingManager getInstance() {
        if (mInstance == null) {
            synchronized (MarkdownSettingManager.class) {
                if (mInstance == null) {
                    mInstance = new MarkdownSettingManager();
                }
            }
        }
        return mInstance;
    }

    public MarkDownBaseSetting getSetting(String key) {
        // Returns null when nothing is registered under the key, which the spans and the plugin
        // treat as "use the library default".
        return getInstance().baseSetting.get(key);
    }


    public void setSetting(MarkDownBaseSetting[] markDownBaseSetting) {
        for(MarkDownBaseSetting markDownBaseSettin : markDownBaseSetting){
            // A second setting of the same class replaces the first, and a null element throws
            // NullPointerException at getClass.
            getInstance().baseSetting.put(markDownBaseSettin.getClass().getSimpleName(),markDownBaseSettin);
        }
    }



}
