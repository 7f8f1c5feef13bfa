package com.alipay.pushsdk.rpc.info;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alipay.pushsdk.push.PushAppInfo;
import com.alipay.pushsdk.util.PushUtil;

/**
 * What the push RPCs say about this app and device: app id, version, workspace and OS type.
 */
public final class Infos {
    /** The OS type the push server knows Android devices by. */
    public static final int OS_TYPE_ANDROID = 1;

    public static final Infos info = new Infos();

    private Infos() {
    }

    public String appId(Context context) {
        return new PushAppInfo(context).getAppId();
    }

    public String appVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public int osType() {
        return OS_TYPE_ANDROID;
    }

    /** The meta-data "workspaceId", or null. */
    public String workspaceId(Context context) {
        return PushUtil.getMetaData(context, "workspaceId");
    }
}
