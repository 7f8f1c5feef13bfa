/*
 * Starts ValraTec by calling trigger on the ValraTecApi instance for the context, passing along
 * only the start timing.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StartTiming;

public abstract class ValraTecStarter {
    static StartDelay manager;

    public static void startValraTec(Context context, boolean force, boolean bBegin, StartTiming when) {
        ValraTecApi.getInstance(context).trigger(when);
    }
}
