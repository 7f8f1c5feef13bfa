/*
 * Travels as its constant's name, so both processes need a constant of that name; valueOf throws
 * IllegalArgumentException for a name it does not know.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/** What a dynamic-release processor made of a release; it travels between processes. */
public enum DynamicReleaseProcessResult implements Parcelable {
    SUCCESS, SUCCESS_NEED_RESTART, FAILED, NOT_PROCESSED, EXCEPTION;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The name is written rather than the ordinal, so reordering constants changes nothing on
        // the reading side, but renaming one does.
        dest.writeString(name());
    }

    public static final Creator<DynamicReleaseProcessResult> CREATOR = new Creator<DynamicReleaseProcessResult>() {
        @Override
        public DynamicReleaseProcessResult createFromParcel(Parcel in) {
            return valueOf(in.readString());
        }

        @Override
        public DynamicReleaseProcessResult[] newArray(int size) {
            return new DynamicReleaseProcessResult[size];
        }
    };
}
