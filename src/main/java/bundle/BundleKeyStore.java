package bundle;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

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

    /** Records the installed version of a bundle (null: none installed by dynamic release). */
    public static void putBundleVersion(Context context, String name, String version) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        (version == null ? editor.remove(name) : editor.putString(name, version)).apply();
    }

    /** The installed bundles as "name@version" keys. */
    public static Set<String> getUpdateBundleKeys(Context context) {
        Set<String> keys = new HashSet<>();
        for (Map.Entry<String, String> e : getBundleVersions(context).entrySet()) keys.add(e.getKey() + "@" + e.getValue());
        return keys;
    }
}
