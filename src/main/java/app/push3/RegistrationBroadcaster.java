package app.push3;

import android.content.Context;
import android.content.Intent;

import com.alipay.pushsdk.content.OreoServiceUnlimited;

/**
 * Sends a registration token to the app's own package as an intent started through
 * OreoServiceUnlimited. For package com.example the action is
 * com.example.push.action.REGISTRATION_ID, the token travels in "push_adtoken", and the package
 * name is also the category.
 */
public class RegistrationBroadcaster {
    public static void sendRegistrationId(Context context, String token) {
        String packageName = context.getPackageName();
        String action = packageName + ".push.action.REGISTRATION_ID";
        Intent intent = new Intent(action);
        intent.setPackage(packageName);
        intent.putExtra("push_adtoken", token);
        intent.addCategory(packageName);
        OreoServiceUnlimited.startService(context, intent);
    }
}
