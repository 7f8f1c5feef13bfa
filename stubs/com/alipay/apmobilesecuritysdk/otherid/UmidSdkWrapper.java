// Stand-in for the APDID security SDK's UMID wrapper (otherid.UmidSdkWrapper): the security token is
// made once at random for this install and kept in the app's private preferences.
package com.alipay.apmobilesecuritysdk.otherid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class UmidSdkWrapper {
    private UmidSdkWrapper() {
    }

    public static synchronized String getSecurityToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("umid", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }
}
