package com.alipay.pushsdk.v2;

import android.content.Intent;

import com.alipay.pushsdk.RegisterInfo;
import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.data.PushOsType;

/** A vendor push channel, made by a vendor Creator found at run time. */
public interface IExternalPushProxy {
    void init();

    void init(RegisterInfo info);

    /** The channel's type, or null when there is none. */
    PushOsType getType();

    /** The message a vendor intent carries, or null. */
    NotifierInfo processMessage(Intent intent);
}
