package com.alipay.pushsdk;

import android.os.Parcelable;

/** A vendor channel's registration settings, kept in RegisterInfo by channel. */
public interface IPushRegisterInfo extends Parcelable {
}
