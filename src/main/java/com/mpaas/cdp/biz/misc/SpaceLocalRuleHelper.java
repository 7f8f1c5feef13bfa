/*
 * Gathers client-side checks for space objects: location as adCode plus an overseas flag, app
 * version ranges, and rule-type lookup. Location comes first from a caller's ext map and otherwise
 * from SpaceLocalRuleHelperWrapper, and can be kept per pid in SimpleSecurityCacheUtil.
 * setLbsInExtInfo writes the resolved location into the ext map only when the map has none.
 * checkVersion compares the first three dotted parts of the app version against optional inclusive
 * bounds.
 */
package com.mpaas.cdp.biz.misc;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.beehive.util.SimpleSecurityCacheUtil;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.structure.SpaceRuleInfo;
import com.mpaas.cdp.util.AdLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpaceLocalRuleHelper {
    public static final String LBS_EXTINFO_ADCODE_KEY = "adCode";
    public static final String LBS_EXTINFO_OVERSEA_KEY = "overseasCity";
    public static final String LBS_ADCODE_CACHE_PREFIX = "adcode_";

    /**
     * Returns "" for longitude, and latitude below does the same, so SpaceQueryBuilder sends empty
     * coordinates.
     */
    public static String longitude() {
        return "";
    }

    public static String latitude() {
        return "";
    }

    /**
     * Any Throwable from the wrapper yields an LBSInfo with a null adCode and overSeaCity false.
     * getAdcode and setLbsInExtInfo call the wrapper directly without this catch.
     */
    public static LBSInfo queryCurrentLBSInfo() {
        try {
            return SpaceLocalRuleHelperWrapper.tryQueryCurrentLBSInfo();
        } catch (Throwable e) {
            return new LBSInfo();
        }
    }

    public static class LBSInfo {
        public String adCode;
        public boolean overSeaCity;

        @Override
        public String toString() {
            return "LBSInfo{" +
                    "adCode='" + adCode + '\'' +
                    ", overSeaCity=" + overSeaCity +
                    '}';
        }
    }

    /**
     * 从本地缓存中获取 adcode
     */
    public static String getAdCodeCache(String pid) {
        // The key is "adcode_" followed by pid; pid "p1" reads "adcode_p1".
        return SimpleSecurityCacheUtil.getString(LBS_ADCODE_CACHE_PREFIX + pid);
    }

    /**
     * 设置缓存
     */
    public static void setAdCodeCache(String pid, String adcode) {
        SimpleSecurityCacheUtil.setString(LBS_ADCODE_CACHE_PREFIX + pid, adcode);
    }

    public static LBSInfo getAdcodeInExtInfo(Map<String, String> extInfo) {
        // Returns null unless adCode is non-empty. overSeaCity is true only for "true" in any
        // case, so a missing value or "yes" gives false.
        if (extInfo != null && !TextUtils.isEmpty(extInfo.get(LBS_EXTINFO_ADCODE_KEY))) {
            LBSInfo info = new LBSInfo();
            info.adCode = extInfo.get(LBS_EXTINFO_ADCODE_KEY);
            info.overSeaCity = "true".equalsIgnoreCase(extInfo.get(LBS_EXTINFO_OVERSEA_KEY));
            return info;
        }
        return null;
    }

    /**
     * 从多种渠道获取lbs信息
     */
    public static LBSInfo getAdcode(Map<String, String> extInfo) {
        LBSInfo lbsInfo = getAdcodeInExtInfo(extInfo);
        if (lbsInfo == null) {
            lbsInfo = SpaceLocalRuleHelperWrapper.tryQueryCurrentLBSInfo();
        }
        return lbsInfo;
    }

    /**
     * 从extInfo中获取adCode字段
     */
    public static String resolveAdcodeFromExtInfo(Map<String, String> extInfo, final String lbsExtinfoTag) {
        String validAdCode = null;
        if (extInfo != null) {
            // A direct "adCode" entry wins, even when it is empty. Only when it is absent is the
            // value under lbsExtinfoTag parsed as JSON. Example: tag "lbs" with
            // {"lbs":"{\"adCode\":\"123456\"}"} gives "123456", and bad JSON is logged and gives
            // null.
            validAdCode = extInfo.get("adCode");
            if (validAdCode == null && extInfo.get(lbsExtinfoTag) != null) {
                try {
                    Map<String, String> lbsInfo = JSON.parseObject(extInfo.get(lbsExtinfoTag), new TypeReference<Map<String, String>>(){});
                    validAdCode = lbsInfo.get("adCode");
                } catch (Exception e) {
                    AdLog.e("resolveAdcodeFromExtInfo parse json error ", e);
                }
            }
        }
        return validAdCode;
    }

    /**
     * 将lbs信息写入extInfo, extInfo中已有adCode时不覆盖
     */
    public static Map<String, String> setLbsInExtInfo(Map<String, String> extInfo, LBSInfo lbsInfo) {
        // An ext map that already holds a non-empty adCode is returned untouched, even when
        // lbsInfo is given.
        if (getAdcodeInExtInfo(extInfo) != null) {
            return extInfo;
        }
        if (lbsInfo == null) {
            lbsInfo = SpaceLocalRuleHelperWrapper.tryQueryCurrentLBSInfo();
        }
        if (lbsInfo != null) {
            if (extInfo == null) {
                extInfo = new HashMap<>();
            }
            // Changes the caller's map in place. adCode may be stored as null, and the flag as
            // "true" or "false".
            extInfo.put(LBS_EXTINFO_ADCODE_KEY, lbsInfo.adCode);
            extInfo.put(LBS_EXTINFO_OVERSEA_KEY, String.valueOf(lbsInfo.overSeaCity));
        }
        return extInfo;
    }

    /**
     * adcode 是否有变化
     */
    public static boolean isLocationChanged(String cacheAdCode, LBSInfo currentLbsInfo) {
        try {
            // Any failure counts as no change.
            return SpaceLocalRuleHelperWrapper.isLocationChanged(cacheAdCode, currentLbsInfo);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean versionRuleCheck(SpaceObjectInfo obj) {
        if (obj == null) {
            // A null object passes. Otherwise the installed product version from AppInfo is
            // checked against the object's client bounds.
            return true;
        }

        AppInfo appInfo = AppInfo.createInstance(LauncherApplicationAgent.getInstance().getApplicationContext());
        String curVersion = appInfo.getProductVersion();
        boolean passed = checkVersion(curVersion, obj.clientMinVersion, obj.clientMaxVersion);
        if (passed) {
            AdLog.d("checkVersion passed, adid:" + obj.objectId + " curVersion: " + curVersion + " min:" + obj.clientMinVersion + " max:" + obj.clientMaxVersion);
        } else {
            AdLog.w("checkVersion failed, adid:" + obj.objectId + " curVersion: " + curVersion + " min:" + obj.clientMinVersion + " max:" + obj.clientMaxVersion);
        }
        return passed;
    }

    private static final int CHECK_LENGTH = 3;

    /**
     * Both bounds are inclusive. Any parse error, a null version or a version with fewer than
     * three parts ends in false once a bound is set. Example: cur "10.1.8", min "10.1.0", max
     * "10.2.5": for min, 10 and 1 tie and 8>0 passes; for max, 10 ties and 1<2 passes, so the
     * result is true. cur "10.3.0" fails at 3>2.
     */
    private static boolean checkVersion(String curVersion, String minVersion, String maxVersion) {
        try {
            if (TextUtils.isEmpty(minVersion) && TextUtils.isEmpty(maxVersion)) {
                return true;
            }

            String[] curVersionArray = curVersion.split("\\.");
            boolean minCheck = true;
            if (!TextUtils.isEmpty(minVersion)) {
                minCheck = false;
                String[] minVersionArray = minVersion.split("\\.");
                for (int i = 0; i < CHECK_LENGTH; i++) {
                    int curSub = Integer.parseInt(curVersionArray[i]);
                    int minSub = Integer.parseInt(minVersionArray[i]);
                    // A higher part decides at once. Equality on the third part means cur equals
                    // min, which passes.
                    if (curSub > minSub || (i == 2 && curSub == minSub)) {
                        minCheck = true;
                        break;
                    } else if (curSub < minSub) {
                        break;
                    }
                }
            }

            if (TextUtils.isEmpty(maxVersion)) {
                return minCheck;
            }

            boolean maxCheck = false;
            // The max check runs only after min passes; when only max is set, minCheck stays true.
            if (minCheck) {
                String[] maxVersionArray = maxVersion.split("\\.");
                for (int i = 0; i < CHECK_LENGTH; i++) {
                    int curSub = Integer.parseInt(curVersionArray[i]);
                    int maxSub = Integer.parseInt(maxVersionArray[i]);
                    if (curSub < maxSub) {
                        maxCheck = true;
                        break;
                    } else if (curSub > maxSub) {
                        break;
                    }
                    if (i == 2 && curSub == maxSub) {
                        maxCheck = true;
                        break;
                    }
                }
            }

            if (minCheck && maxCheck) {
                return true;
            }
        } catch (Exception ex) {
            // ignore
        }

        return false;
    }

    /**
     * True when any entry's ruleType equals ruleType; a null list or an empty type gives false.
     */
    public static boolean hasRule(List<SpaceRuleInfo> ruleInfoList, String ruleType) {
        if (ruleInfoList == null || StringUtils.isEmpty(ruleType)) {
            return false;
        }

        for (SpaceRuleInfo ruleInfo: ruleInfoList) {
            if (StringUtils.equals(ruleType, ruleInfo.ruleType)) {
                return true;
            }
        }
        return false;
    }
}
