// Stand-in for the APDID security SDK's apdid store (env.ApdidStore): the primary and secondary apdid
// and token the SDK keeps in the app's private preferences "apdid_store" (keys primary.apdid,
// primary.token, secondary.apdid, secondary.token); null when none is stored. The APDID server that
// hands them out can't be had, so only what is stored there is read.
package com.alipay.apmobilesecuritysdk.env;

import android.content.Context;
import android.content.SharedPreferences;

public final class ApdidStore {
    private ApdidStore() {
    }

    public static ApdidInfo readPrimary(Context context) { return read(context, "primary"); }

    public static ApdidInfo readSecondary(Context context) { return read(context, "secondary"); }

    private static ApdidInfo read(Context context, String slot) {
        SharedPreferences prefs = context.getSharedPreferences("apdid_store", Context.MODE_PRIVATE);
        if (!prefs.contains(slot + ".apdid")) return null;
        ApdidInfo info = new ApdidInfo();
        info.apdid = prefs.getString(slot + ".apdid", "");
        info.apdidToken = prefs.getString(slot + ".token", "");
        return info;
    }
}
