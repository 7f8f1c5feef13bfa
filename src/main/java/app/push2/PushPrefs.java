/*
 * Wraps get and put for int, long and String values in the "push_pref" file, guards each call with
 * one lock object, and turns exceptions into defaults. Getters return 0, 0L or null when the key
 * is missing or an exception is caught; putters return false only when an exception is caught.
 * Writes use apply(), so the disk write is queued asynchronously while later reads through
 * SharedPreferences already see the new value.
 */
package app.push2;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.pushsdk.util.log.LogUtil;

/**
 * This is a process-wide singleton over the "push_pref" file, opened with MODE_PRIVATE, so it is
 * private to the app.
 */
public class PushPrefs {
	/**
	 * This lock serialises the get and put calls of this instance only.
	 */
	private final Object lock;
	private Context context;
    private static PushPrefs instance;
    
    private PushPrefs(Context context) {
        this.lock = new Object();
        this.context = context;
    }
    
    /**
     * Static synchronized, so two first callers still create one instance; it holds the
     * application context, and the Context passed on later calls is ignored.
     */
    public static synchronized PushPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new PushPrefs(context.getApplicationContext());
        }
        return instance;
    }
    
    public int getInt(String keyName) {
        try {
            synchronized (this.lock) {
                final SharedPreferences pref = this.context.getSharedPreferences("push_pref", Context.MODE_PRIVATE);
                // A missing key returns 0, which cannot be told apart from a stored 0.
                return pref.getInt(keyName, 0);
            }
        }
        catch (Exception e) {
            LogUtil.printErr(e);
            return 0;
        }
    }
    
    public long getLong(String keyName) {
        try {
            synchronized (this.lock) {
                final SharedPreferences pref = this.context.getSharedPreferences("push_pref", Context.MODE_PRIVATE);
                return pref.getLong(keyName, 0L);
            }
        }
        catch (Exception e) {
            LogUtil.printErr(e);
            return 0L;
        }
    }
    
    public String getString(String keyName) {
        try {
            synchronized (this.lock) {
                final SharedPreferences pref = this.context.getSharedPreferences("push_pref", Context.MODE_PRIVATE);
                return pref.getString(keyName, null);
            }
        }
        catch (Exception e) {
            LogUtil.e(e);
            return null;
        }
    }

    /**
     * true means the write was queued with apply(), not that it reached disk.
     */
    public boolean putInt(String keyName, int value) {
        try {
            synchronized (this.lock) {
                this.context.getSharedPreferences("push_pref", Context.MODE_PRIVATE).edit().putInt(keyName, value).apply();
                return true;
            }
        }
        catch (Exception e) {
            LogUtil.printErr(e);
            return false;
        }
    }
    
    public boolean putLong(String keyName, long value) {
        try {
            synchronized (this.lock) {
                this.context.getSharedPreferences("push_pref", Context.MODE_PRIVATE).edit().putLong(keyName, value).apply();
                return true;
            }
        }
        catch (Exception e) {
            LogUtil.printErr(e);
            return false;
        }
    }
    
    public boolean putString(String keyName, String value) {
        try {
            synchronized (this.lock) {
                this.context.getSharedPreferences("push_pref", Context.MODE_PRIVATE).edit().putString(keyName, value).apply();
                return true;
            }
        }
        catch (Exception e) {
            LogUtil.e(e);
            return false;
        }
    }

    
}
