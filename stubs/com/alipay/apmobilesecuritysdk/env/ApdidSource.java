// Stand-in for the APDID security SDK's fallback apdid source (env.ApdidSource): the copy the SDK
// keeps as a file, files/apdid/<primary|secondary>.properties (apdid, apdidToken); null when the file
// is missing or unreadable.
package com.alipay.apmobilesecuritysdk.env;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public final class ApdidSource {
    private ApdidSource() {
    }

    public static ApdidEntry readPrimary(Context context) { return read(context, "primary"); }

    public static ApdidEntry readSecondary(Context context) { return read(context, "secondary"); }

    private static ApdidEntry read(Context context, String slot) {
        File file = new File(new File(context.getFilesDir(), "apdid"), slot + ".properties");
        if (!file.isFile()) return null;
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            props.load(in);
        } catch (Exception e) {
            return null;
        }
        ApdidEntry entry = new ApdidEntry();
        entry.apdid = props.getProperty("apdid", "");
        entry.apdidToken = props.getProperty("apdidToken", "");
        return entry;
    }
}
