package com.alipay.mobile.nebulauc.impl;

import android.content.Context;

import java.io.File;

/**
 * Set-up of the UC web core.
 */
public class UcServiceSetup {
    /** File name of a core archive shipped with the app's native libraries. */
    static final String PRESET_CORE_ZIP = "libucore_zip.so";

    /** Path of the core archive preset in the app's native library folder, or null if none ships. */
    public static String getZipPathFromLibDir(Context context) {
        String libDir = context.getApplicationInfo().nativeLibraryDir;
        if (libDir == null) {
            return null;
        }
        File zip = new File(libDir, PRESET_CORE_ZIP);
        return zip.isFile() ? zip.getAbsolutePath() : null;
    }
}
