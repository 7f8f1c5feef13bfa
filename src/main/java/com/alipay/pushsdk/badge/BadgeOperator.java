/*
 * One shared instance stores the badge number in PushPrefs under "badgeNumber" and logs it. The
 * activity class appears only in that log line.
 */
package com.alipay.pushsdk.badge;

import android.content.Context;

import app.push2.PushPrefs;

import com.alipay.pushsdk.util.log.LogUtil;

/**
 * Keeps the app icon's badge number for the badge activity.
 */
public final class BadgeOperator {
    private static final BadgeOperator INSTANCE = new BadgeOperator();

    public static BadgeOperator getInstance() {
        return INSTANCE;
    }

    public void setBadgeNumber(Context context, int number, String activityClass) {
        PushPrefs.getInstance(context).putInt("badgeNumber", number);
        LogUtil.d("mPush.BadgeOperator", "badge of " + activityClass + " = " + number);
    }
}
