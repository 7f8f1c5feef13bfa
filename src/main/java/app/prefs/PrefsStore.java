/*
 * Wraps one SharedPreferences file. Reads go straight to the file, while put and remove calls are
 * collected in one shared editor that is created at the first write. commitChanges or applyChanges
 * stores what was collected and drops that editor, so the next write starts a new one. Until then,
 * reads do not see the pending writes.
 */
package app.prefs;

import android.content.SharedPreferences;

/**
 * A SharedPreferences file whose writes are collected in one editor and stored by commitChanges
 * (synchronously) or applyChanges (asynchronously).
 */
public class PrefsStore {
    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    PrefsStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Returns a new editor of its own rather than the shared one, so its writes are stored only by
     * its own commit or apply.
     */
    public SharedPreferences.Editor edit() {
        return prefs.edit();
    }

    /**
     * Synchronized so that writers on several threads share one editor instead of each creating
     * its own.
     */
    private synchronized SharedPreferences.Editor editor() {
        if (editor == null) {
            editor = prefs.edit();
        }
        return editor;
    }

    public boolean contains(String key) { return prefs.contains(key); }
    public String getString(String key, String def) { return prefs.getString(key, def); }
    public int getInt(String key, int def) { return prefs.getInt(key, def); }
    public long getLong(String key, long def) { return prefs.getLong(key, def); }
    public boolean getBoolean(String key, boolean def) { return prefs.getBoolean(key, def); }

    public PrefsStore putString(String key, String value) { editor().putString(key, value); return this; }
    public PrefsStore putInt(String key, int value) { editor().putInt(key, value); return this; }
    public PrefsStore putLong(String key, long value) { editor().putLong(key, value); return this; }
    public PrefsStore putBoolean(String key, boolean value) { editor().putBoolean(key, value); return this; }
    public PrefsStore remove(String key) { editor().remove(key); return this; }

    /**
     * With nothing pending it reports success without touching the file; otherwise it returns the
     * result of commit.
     */
    public synchronized boolean commitChanges() {
        if (editor == null) {
            return true;
        }
        boolean ok = editor.commit();
        editor = null;
        return ok;
    }

    public synchronized void applyChanges() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }
}
