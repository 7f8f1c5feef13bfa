/*
 * Wraps one named private SharedPreferences file with batched writes. putString and remove collect
 * changes in a lazily created editor, and nothing is saved until commit. Unless recordTime is set,
 * commit also stores the commit time in milliseconds under the key "t". That key is reserved:
 * putString and remove ignore it.
 */
package push.storage;

import android.content.Context;
import android.content.SharedPreferences;

import push.util.StringUtil;

public class PreferenceStore {
    public Context context = null;
    public SharedPreferences preferences = null;
    public SharedPreferences.Editor editor = null;
    public boolean recordTime = false; // 为true时提交不写入时间戳"t"
    public String name;

    public PreferenceStore(Context context, String pkgName, String spName, boolean isSystem, boolean recTime) {
        recordTime = recTime;
        name = spName;
        this.context = context;
        if (null != context) {
            // With a null context every read returns "" and every write is dropped.
            preferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        }
    }

    /**
     * Missing values and values that StringUtil.isEmpty rejects both come back as "".
     */
    public String getString(String key) {
        if (null != preferences) {
            String value = preferences.getString(key, "");

            if (!(StringUtil.isEmpty(value))) {
               return value;
            }
        }
        return "";
    }

    /**
     * The editor is created once and reused across commits.
     */
    public final void ensureEditor() {
        if (null == editor) {
            if (null != preferences) {
                editor = preferences.edit();
            }
        }
    }
    public void putString(String key, String value) {
        // Empty keys and the key "t" are silently dropped.
        if (!StringUtil.isEmpty(key)) {
            if (!key.equals("t")) {
                ensureEditor();
                if (null != editor) {
                    editor.putString(key, value);
                }
            }
        }
    }

    public void remove(String key) {
        if (!StringUtil.isEmpty(key)) {
            if (!key.equals("t")) {
                ensureEditor();
                if (null != editor) {
                    editor.remove(key);
                }
            }
        }
    }

    /**
     * Writes synchronously. Returns true when nothing was ever edited.
     */
    public boolean commit() {
        boolean success = true;
        long time = System.currentTimeMillis();
        if (null != editor) {
            if (!recordTime) { // 未设置标记时写入提交时间
                if (null != preferences) {
                    editor.putLong("t", time);
                }
            }

            success = editor.commit();
        }

        if (null != preferences) {
            if (null != context) {
                // Re-fetches the preferences handle after each commit.
                preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            }
        }

        return success;
    }
}
