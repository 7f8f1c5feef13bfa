package com.alipay.pushsdk.push;

import android.content.Context;

import com.alipay.pushsdk.util.PushUtil;

import app.push2.PushPrefs;

/** This app's push identity: its key and id, and its token from the push server (in PushPrefs). */
public class PushAppInfo {
    private final Context context;
    private final PushPrefs prefs;

    public PushAppInfo(Context context) {
        this.context = context;
        prefs = PushPrefs.getInstance(context);
    }

    /** The app's key from the meta-data "appkey", or null. */
    public String getAppKey() {
        return PushUtil.getMetaData(context, "appkey");
    }

    public String getAppId() {
        return context.getPackageName();
    }

    public String getAppToken() {
        return prefs.getString("APP_TOKEN");
    }

    public void setAppToken(String token) {
        prefs.putString("APP_TOKEN", token);
    }
}
