package app.prefs;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** One PrefsStore per preferences file name. */
public class PrefsStoreCache {
    private static final Map<String, PrefsStore> STORES = new HashMap<>();

    public static synchronized PrefsStore get(Context context, String name) {
        PrefsStore store = STORES.get(name);
        if (store == null) {
            store = new PrefsStore(context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE));
            STORES.put(name, store);
        }
        return store;
    }
}
