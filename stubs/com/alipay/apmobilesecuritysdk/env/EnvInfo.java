// Stand-in for the APDID security SDK's device id reader (env.EnvInfo): the Android id, "" if unknown.
package com.alipay.apmobilesecuritysdk.env;

import android.content.Context;
import android.provider.Settings;

public final class EnvInfo {
    private EnvInfo() {
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
