package com.alipay.pushsdk.push;

import android.content.Context;

import app.push2.PushPrefs;

/** This app's push token from the push server, kept in PushPrefs. */
public class PushAppInfo {
    private final PushPrefs prefs;

    public PushAppInfo(Context context) {
        prefs = PushPrefs.getInstance(context);
    }

    public String getAppToken() {
        return prefs.getString2("APP_TOKEN");
    }

    public void setAppToken(String token) {
        prefs.putString2("APP_TOKEN", token);
    }
}
