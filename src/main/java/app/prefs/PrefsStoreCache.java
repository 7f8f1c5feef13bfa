/*
 * Caches one PrefsStore for each application context and file name, so callers that pass the same
 * name share one store and its pending writes.
 */
package app.prefs;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/** One PrefsStore per application and preferences file name. */
public class PrefsStoreCache {
    /**
     * The weak keys let the map drop the stores of a context once nothing else holds that context.
     */
    private static final Map<Context, Map<String, PrefsStore>> STORES = new WeakHashMap<>();

    public static synchronized PrefsStore get(Context context, String name) {
        // Falls back to the given context when it has no application context.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Map<String, PrefsStore> stores = STORES.get(app);
        if (stores == null) {
            stores = new HashMap<>();
            STORES.put(app, stores);
        }
        PrefsStore store = stores.get(name);
        if (store == null) {
            store = new PrefsStore(app.getSharedPreferences(name, Context.MODE_PRIVATE));
            stores.put(name, store);
        }
        return store;
    }
}
