/*
 * Carries one released resource across processes as a Parcelable. The constructor fills the
 * inherited resource fields plus the final version and file path, and enable type and the
 * quick-rollback flag are set afterwards. writeToParcel and CREATOR must keep the same field
 * order, so a field added to one must be added to the other at the same place.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.BaseResourceItem;

/** A released resource that was fetched and is to be applied: which version, which item, and where its file lies. */
public class DynamicReleaseEntity extends BaseResourceItem implements Parcelable {
    public final String version;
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

    /**
     * The entity's name is its resource id, not its version.
     */
    public String getName() { return resId; }

    public String getFilePath() { return filePath; }

    public String getIssueDesc() { return issueDesc; }

    public String getDescription() { return issueDesc; }

    /** 1 when the processor applied the entity so that it takes effect at once (force enabled). */
    private int enableType;
    private boolean quickRollback;

    public int getEnableType() { return enableType; }

    public void setEnableType(int enableType) { this.enableType = enableType; }

    /** The effect of an applied entity is the way it was enabled. */
    public int getEffectType() { return enableType; }

    public boolean isQuickRollback() { return quickRollback; }

    public void setQuickRollback(boolean quickRollback) { this.quickRollback = quickRollback; }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written order is the six constructor strings in constructor order, then enableType, then
        // quickRollback as 1 or 0; createFromParcel reads them back in exactly this order.
        dest.writeString(version);
        dest.writeString(resId);
        dest.writeString(resVersion);
        dest.writeString(resType);
        dest.writeString(issueDesc);
        dest.writeString(filePath);
        dest.writeInt(enableType);
        dest.writeInt(quickRollback ? 1 : 0);
    }

    public static final Creator<DynamicReleaseEntity> CREATOR = new Creator<DynamicReleaseEntity>() {
        @Override
        public DynamicReleaseEntity createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so these six reads land in version, resId,
            // resVersion, resType, issueDesc and filePath, matching the write order.
            DynamicReleaseEntity e = new DynamicReleaseEntity(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
            e.enableType = in.readInt();
            // Any non-zero int counts as true, which mirrors the 1 or 0 written by writeToParcel.
            e.quickRollback = in.readInt() != 0;
            return e;
        }

        @Override
        public DynamicReleaseEntity[] newArray(int size) {
            return new DynamicReleaseEntity[size];
        }
    };

    @Override
    public String toString() {
        // resType, issueDesc and the two flags are left out of this text.
        return "DynamicReleaseEntity{version='" + version + "', resId='" + resId + "', resVersion='" + resVersion + "', filePath='" + filePath + "'}";
    }
}
