/*
 * Decides whether a space's location, identified by its adcode, has moved since the last cached
 * value, and hands out the currently held LBS info. isLocationChanged compares the adcode in the
 * given LBSInfo with the one SpaceLocalRuleHelper caches per space code. queryCurrentLBSInfo
 * returns a static field as it stands, and tryQueryCurrentLBSInfo wraps that read so that any
 * Throwable yields null.
 */
package com.mpaas.cdp.biz.misc;

import android.text.TextUtils;

import com.alipay.mobile.common.utils.StringUtils;
import com.mpaas.cdp.util.AdLog;

import java.util.concurrent.TimeUnit;

public class SpaceLocalRuleHelperWrapper {

    private static final long DEFAULT_LOCATION_INTERVAL = TimeUnit.MINUTES.toMillis(30);
    private static final long LOCATION_TIME_OUT = TimeUnit.SECONDS.toMillis(10);
    public static final String LBS_ADCODE_CACHE_PREFIX = "adcode_";
    public static final String LBS_EXTINFO_ADCODE_KEY = "adCode";
    public static final String LBS_EXTINFO_OVERSEA_KEY = "overseasCity";
    private static final int CHECK_LENGTH = 3;

    public static boolean isLocationChanged(String spaceCode, SpaceLocalRuleHelper.LBSInfo currentLBSInfo) {
        //判读当前lbs上一次取到的LBS和当前LBS是否一致
        boolean locationChanged = false;
        // Without a current adcode there is nothing to compare, so the check reports no change
        // rather than forcing a refresh.
        if (null == currentLBSInfo || TextUtils.isEmpty(currentLBSInfo.adCode)) {
            AdLog.w("isLocationChanged:currentAdCode == null,check cancel");
            return locationChanged;
        }

        String currentAdCode = currentLBSInfo.adCode;

        String lastAdCode = SpaceLocalRuleHelper.getAdCodeCache(spaceCode);
        // A missing cache counts as a change, so the first check for a space returns true. Cached
        // "330100" against current "330106" also returns true, while equal codes return false.
        if (StringUtils.isEmpty(lastAdCode) || !lastAdCode.equals(currentAdCode)) {
            //当前的adcode和缓存的adcode不同，返回true
            locationChanged = true;
            AdLog.d("isLocationChanged:location changed,spaceCode:" + spaceCode + "curAdCode:" + currentAdCode + " lastAdCode:" + lastAdCode);
        } else {
            AdLog.d("isLocationChanged:loaction same,spaceCode:" + spaceCode + " curAdCode:" + currentAdCode);
        }

        return locationChanged;
    }

    private static SpaceLocalRuleHelper.LBSInfo mCurrentLBSInfo;

    public static SpaceLocalRuleHelper.LBSInfo queryCurrentLBSInfo() {
        AdLog.d("queryCurrentLBSInfo:" + mCurrentLBSInfo);
        return mCurrentLBSInfo;
    }

    public static SpaceLocalRuleHelper.LBSInfo tryQueryCurrentLBSInfo() {
        SpaceLocalRuleHelper.LBSInfo result = null;
        try {
            result = queryCurrentLBSInfo();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return result;
    }
}
