package bundle;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/** The versions of the bundles installed by dynamic release, by bundle name (preferences "ValraTecBundles"). */
public final class BundleKeyStore {
    private static final String PREFS = "ValraTecBundles";

    private BundleKeyStore() {
    }

    public static Map<String, String> getBundleVersions(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Map<String, String> versions = new HashMap<>();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) versions.put(e.getKey(), String.valueOf(e.getValue()));
        return versions;
    }
}
