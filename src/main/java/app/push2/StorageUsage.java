/*
 * Lazily creates one instance for the whole process, bound to the application context, and reads
 * the package name, the installed version name and a device id through it.
 */
package app.push2;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ut.device.UTDevice;

/** This app's identity for the push server: package, version and the device's client id. */
public final class StorageUsage {
    private static StorageUsage instance;
    private final Context context;

    private StorageUsage(Context context) {
        this.context = context;
    }

    /**
     * The first caller's application context is kept; contexts passed in later calls are ignored.
     */
    public static synchronized StorageUsage getInstance(Context context) {
        if (instance == null) {
            instance = new StorageUsage(context.getApplicationContext());
        }
        return instance;
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getClientId() {
        return UTDevice.getUtdid(context);
    }
}
