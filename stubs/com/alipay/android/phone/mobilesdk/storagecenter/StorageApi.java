// Stand-in for the mPaaS storage center (not served): per-category folders under the app's external files dir.
package com.alipay.android.phone.mobilesdk.storagecenter;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;

public class StorageApi {
    private static final StorageApi INSTANCE = new StorageApi();

    public static StorageApi getInstance() {
        return INSTANCE;
    }

    public StorageManager getStorageManager() {
        return new StorageManager();
    }

    public static class StorageManager {
        public File getExternalDataDir(FileCategory category) {
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            File base = context.getExternalFilesDir(null);
            File dir = new File(base != null ? base : context.getFilesDir(), category.name().toLowerCase());
            dir.mkdirs();
            return dir;
        }
    }
}
