package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/** A released resource that was fetched and is to be applied: which version, which item, and where its file lies. */
public class DynamicReleaseEntity implements Parcelable {
    public final String version;
    public final String resId;
    public final String resVersion;
    public final String resType;
    public final String issueDesc;
    public final String filePath;

    public DynamicReleaseEntity(String version, String resId, String resVersion, String resType, String issueDesc, String filePath) {
        this.version = version;
        this.resId = resId;
        this.resVersion = resVersion;
        this.resType = resType;
        this.issueDesc = issueDesc;
        this.filePath = filePath;
    }

    public String getVersion() { return version; }

    public String getName() { return resId; }

    public String getFilePath() { return filePath; }

    public String getIssueDesc() { return issueDesc; }

    public Map<String, String> getLogParams() {
        Map<String, String> params = new HashMap<>();
        if (resType != null) params.put("resType", resType);
        if (issueDesc != null) params.put("issueDesc", issueDesc);
        return params;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(version);
        dest.writeString(resId);
        dest.writeString(resVersion);
        dest.writeString(resType);
        dest.writeString(issueDesc);
        dest.writeString(filePath);
    }

    public static final Creator<DynamicReleaseEntity> CREATOR = new Creator<DynamicReleaseEntity>() {
        @Override
        public DynamicReleaseEntity createFromParcel(Parcel in) {
            return new DynamicReleaseEntity(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public DynamicReleaseEntity[] newArray(int size) {
            return new DynamicReleaseEntity[size];
        }
    };

    @Override
    public String toString() {
        return "DynamicReleaseEntity{version='" + version + "', resId='" + resId + "', resVersion='" + resVersion + "', filePath='" + filePath + "'}";
    }
}
