/*
 * Parcelable holder for push vendor registration settings: Xiaomi and OPPO credentials, three
 * boolean flags, and a map of per-channel IPushRegisterInfo objects keyed by Integer. The
 * REGISTER_* constants give each push channel a distinct integer id, 1 through 6. writeToParcel
 * and the Parcel constructor must handle the fields in the same order, or values end up in the
 * wrong fields when the object is read back.
 */
package com.alipay.pushsdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class RegisterInfo implements Parcelable {

    public static final int REGISTER_FCM = 1;
    public static final int REGISTER_OPPO = 2;

    // huawei
    public static final int REGISTER_HMS = 3;
    // vivo
    public static final int REGISTER_VIVO = 4;
    public static final int REGISTER_XIOAMI = 5;
    //honor
    public static final int REGISTER_HONOR = 6;


    private String xiaomiAppId; // 小米
    private String xiaomiAppKey; // 小米

    private String oppoAppKey; // oppo
    private String oppoAppSecret; // oppo

    /**
     * Kept as a raw HashMap to match Parcel.writeMap and readHashMap. It stays null until
     * setRegisterMap is called or it is read from a parcel.
     */
    private HashMap registerMap;

    public String getOppo_appKey() {
        return oppoAppKey;
    }

    public String getOppo_app_secret() {
        return oppoAppSecret;
    }

    /**
     * Hands out the stored map itself through an unchecked conversion, so changes the caller makes
     * are visible through this object.
     */
    public HashMap<Integer, IPushRegisterInfo> getPushRegisterInfos() {
        return this.registerMap;
    }

    public String getXiaomi_appId() {
        return xiaomiAppId;
    }

    public String getXiaomi_appKey() {
        return xiaomiAppKey;
    }

    public void setOppo_appKey(final String oppoAppKey) {
        this.oppoAppKey = oppoAppKey;
    }

    public void setOppo_app_secret(final String oppoAppSecret) {
        this.oppoAppSecret = oppoAppSecret;
    }

    /**
     * Protected, so only this package and subclasses can replace the map.
     */
    protected void setRegisterMap(final HashMap<Integer, IPushRegisterInfo> registerMap) {
        this.registerMap = registerMap;
    }

    public void setXiaomi_appId(final String xiaomiAppId) {
        this.xiaomiAppId = xiaomiAppId;
    }

    public void setXiaomi_appKey(final String xiaomiAppKey) {
        this.xiaomiAppKey = xiaomiAppKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(xiaomiAppId);
        dest.writeString(xiaomiAppKey);
        dest.writeString(oppoAppKey);
        dest.writeString(oppoAppSecret);
        dest.writeByte((byte)(allowHmsUnsafeRegister?1:0));
        dest.writeByte((byte)(needCreateOppoChannel?1:0));
        dest.writeByte((byte)(oppoOversea?1:0));
        dest.writeMap(registerMap);
    }

    /**
     * Mirrors writeToParcel step by step. A flag byte other than 1 reads as false, and map values
     * are loaded with the class loader of IPushRegisterInfo.
     */
    protected RegisterInfo(final Parcel in) {
        this.xiaomiAppId = in.readString();
        this.xiaomiAppKey = in.readString();
        this.oppoAppKey = in.readString();
        this.oppoAppSecret = in.readString();
        this.allowHmsUnsafeRegister = in.readByte()==1;
        this.needCreateOppoChannel = in.readByte()==1;
        this.oppoOversea = in.readByte()==1;
        this.registerMap = in.readHashMap(IPushRegisterInfo.class.getClassLoader());
    }

    /**
     * Required by Parcelable to rebuild single instances and arrays from a parcel.
     */
    public static final Parcelable.Creator<RegisterInfo> CREATOR = new Parcelable.Creator<RegisterInfo>() {
        @Override
        public RegisterInfo createFromParcel(final Parcel source) {
            return new RegisterInfo(source);
        }

        @Override
        public RegisterInfo[] newArray(final int size) {
            return new RegisterInfo[size];
        }
    };

    /**
     * Leaves all strings and the map null and all flags false.
     */
    public RegisterInfo() {

    }

    // huawei
    private boolean allowHmsUnsafeRegister = false;

    // oppo
    private boolean needCreateOppoChannel = false;
    private boolean oppoOversea = false;


    public boolean isAllowHmsUnsafeRegister() {
        return allowHmsUnsafeRegister;
    }

    public boolean isNeedCreateOppoChannel() {
        return needCreateOppoChannel;
    }

    public boolean isOppoOversea() {
        return oppoOversea;
    }

    public void setAllowHmsUnsafeRegister(final boolean allowHmsUnsafeRegister) {
        this.allowHmsUnsafeRegister = allowHmsUnsafeRegister;
    }

    public void setNeedCreateOppoChannel(final boolean needCreateOppoChannel) {
        this.needCreateOppoChannel = needCreateOppoChannel;
    }

    public void setOppoOversea(final boolean oppoOversea) {
        this.oppoOversea = oppoOversea;
    }
}
