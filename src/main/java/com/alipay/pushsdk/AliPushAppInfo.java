package com.alipay.pushsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What starts the push service, handed to it under "appinfo_parcelable": the trigger event
 * (TriggerFactory's types) and a trace text for the log.
 */
public class AliPushAppInfo implements Parcelable {
    private final String triggerEvent;
    private final String pushTrack;

    public AliPushAppInfo(String triggerEvent, String pushTrack) {
        this.triggerEvent = triggerEvent;
        this.pushTrack = pushTrack;
    }

    /** The trigger event. */
    public String getTriggerEvent() {
        return triggerEvent;
    }

    /** The trace text. */
    public String getPushTrack() {
        return pushTrack;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(triggerEvent);
        dest.writeString(pushTrack);
    }

    public static final Creator<AliPushAppInfo> CREATOR = new Creator<AliPushAppInfo>() {
        @Override
        public AliPushAppInfo createFromParcel(Parcel in) {
            return new AliPushAppInfo(in.readString(), in.readString());
        }

        @Override
        public AliPushAppInfo[] newArray(int size) {
            return new AliPushAppInfo[size];
        }
    };
}
