/*
 * Carries one push message's key and JSON data between components as a Parcelable. writeToParcel
 * writes the key and then the data, and CREATOR reads them back in that same order, so the two
 * must change together.
 */
package com.alipay.pushsdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/** A message of a push channel: its key and its data (the message JSON). */
public class NotifierInfo implements Parcelable {
    private final String key;
    private final String data;

    public NotifierInfo(String key, String data) {
        this.key = key;
        this.data = data;
    }

    /** The message key. */
    public String getKey() {
        return key;
    }

    public String getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(data);
    }

    public static final Creator<NotifierInfo> CREATOR = new Creator<NotifierInfo>() {
        @Override
        public NotifierInfo createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readString is the key and the
            // second is the data.
            return new NotifierInfo(in.readString(), in.readString());
        }

        @Override
        public NotifierInfo[] newArray(int size) {
            return new NotifierInfo[size];
        }
    };
}
