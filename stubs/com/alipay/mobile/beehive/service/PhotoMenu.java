// Stand-in for the beehive PhotoMenu (not served): a long-press menu entry passed in a Bundle.
package com.alipay.mobile.beehive.service;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoMenu implements Parcelable {
    public final String title;
    public final String tag;

    public PhotoMenu(String title, String tag) {
        this.title = title;
        this.tag = tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(tag);
    }

    public static final Creator<PhotoMenu> CREATOR = new Creator<PhotoMenu>() {
        @Override
        public PhotoMenu createFromParcel(Parcel in) {
            return new PhotoMenu(in.readString(), in.readString());
        }

        @Override
        public PhotoMenu[] newArray(int size) {
            return new PhotoMenu[size];
        }
    };
}
