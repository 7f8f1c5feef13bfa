package com.alipay.mobile.android.security.upgrade.download.normal;

import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

/**
 * Picks the 64-bit package when the device runs 64-bit code and the answer carries one, else the
 * default package.
 */
public class UpgradeCpuSelectorHelper {
    private static boolean use64(ClientUpgradeRes res) {
        return Build.SUPPORTED_64_BIT_ABIS != null && Build.SUPPORTED_64_BIT_ABIS.length > 0
                && !TextUtils.isEmpty(res.android64DownloadUrl) && !TextUtils.isEmpty(res.android64FileMd5);
    }

    public static String getDownloadURL(ClientUpgradeRes res) {
        return use64(res) ? res.android64DownloadUrl : res.downloadURL;
    }

    public static String getFullMd5(ClientUpgradeRes res) {
        return use64(res) ? res.android64FileMd5 : res.fullMd5;
    }
}
