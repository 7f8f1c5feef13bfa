/*
 * Maps the device's active network to a coarse NetLevel and checks it against lists of required
 * level names. getNetTypeName reads the active NetworkInfo and returns "wifi", the mobile subtype
 * name or a fallback string. getNetLevel uppercases that name and looks it up in the static
 * levelsByNetType table, which the static initializer fills once. isNetLevelAllowed and isWifiOnly
 * compare against levels parsed by NetLevel.fromDesc. Any name that the table or fromDesc does not
 * recognise resolves to LEVEL_2G.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NetUtil {
    /**
     * The desc strings are the names fromDesc accepts, and they are matched against the
     * required-level lists.
     */
    public static enum NetLevel {
        /**
         * 2g、3g、4g、5g 是手机网络，用于不同制式上
         */
        LEVEL_2G("2g"), LEVEL_3G("3g"), LEVEL_4G("4g"), LEVEL_5G("5g"), LEVEL_WIFI("wifi");

        private String desc;

        private NetLevel(String desc) {
            this.desc = desc;
        }

        /**
         * Matching is case-insensitive. Null or any unknown text returns defaultLevel (LEVEL_2G),
         * so an unrecognised requirement acts as a "2g" requirement.
         */
        static NetLevel fromDesc(String desc) {

            if (LEVEL_2G.getDesc().equalsIgnoreCase(desc)) {
                return LEVEL_2G;
            } else if (LEVEL_3G.getDesc().equalsIgnoreCase(desc)) {
                return LEVEL_3G;
            } else if (LEVEL_4G.getDesc().equalsIgnoreCase(desc)) {
                return LEVEL_4G;
            } else if (LEVEL_5G.getDesc().equalsIgnoreCase(desc)) {
                return LEVEL_5G;
            } else if (LEVEL_WIFI.getDesc().equalsIgnoreCase(desc)) {
                return LEVEL_WIFI;
            } else {
                return defaultLevel;
            }
        }

        public String getDesc() {
            return desc;
        }
    };

    /**
     * This fallback is used by fromDesc, by several table entries and by getNetLevel when a lookup
     * misses.
     */
    private static final NetLevel defaultLevel = NetLevel.LEVEL_2G;

    /**
     * Returns null for a null context or when the system service call throws; getNetTypeName then
     * reports "gsm".
     */
    private static NetworkInfo getActiveNetwork(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        } catch (Throwable e) {
            Log.w("ValraTec", e);
            return null;
        }
    }

    /**
     * Keys are uppercase because getNetLevel uppercases the name before the lookup; for example
     * "lte" becomes "LTE" and yields LEVEL_4G.
     */
    private static Map levelsByNetType = new HashMap();

    static {
        levelsByNetType.put("1XRTT", defaultLevel);
        levelsByNetType.put("4G", NetLevel.LEVEL_4G);
        levelsByNetType.put("CDMA - 1X", defaultLevel);
        levelsByNetType.put("CDMA - 1XRTT", defaultLevel);
        levelsByNetType.put("CDMA - EHRPD", NetLevel.LEVEL_3G);
        levelsByNetType.put("CDMA - EVDO REV. 0", NetLevel.LEVEL_3G);
        levelsByNetType.put("CDMA - EVDO REV. A", NetLevel.LEVEL_3G);
        levelsByNetType.put("CDMA - EVDO REV. B", NetLevel.LEVEL_3G);
        levelsByNetType.put("CDMA - HRPD", NetLevel.LEVEL_3G);
        levelsByNetType.put("CDMA 1X", defaultLevel);
        levelsByNetType.put("CDMA EVDO", NetLevel.LEVEL_3G);
        levelsByNetType.put("CDMA", defaultLevel);
        levelsByNetType.put("DC", defaultLevel);
        levelsByNetType.put("DC_HSPAP", NetLevel.LEVEL_3G);
        levelsByNetType.put("EDGE", defaultLevel);
        levelsByNetType.put("EHRPD", NetLevel.LEVEL_3G);
        levelsByNetType.put("EVDO", NetLevel.LEVEL_3G);
        levelsByNetType.put("EVDO_0", NetLevel.LEVEL_3G);
        levelsByNetType.put("EVDO_A", NetLevel.LEVEL_3G);
        levelsByNetType.put("EVDO_B", NetLevel.LEVEL_3G);
        levelsByNetType.put("GPRS", defaultLevel);
        levelsByNetType.put("GSM", defaultLevel);
        levelsByNetType.put("HSDPA", NetLevel.LEVEL_3G);
        levelsByNetType.put("HSPA", NetLevel.LEVEL_3G);
        levelsByNetType.put("HSPA+", NetLevel.LEVEL_3G);
        levelsByNetType.put("HSPAP", NetLevel.LEVEL_3G);
        levelsByNetType.put("HSUPA", NetLevel.LEVEL_3G);
        levelsByNetType.put("IDEN", defaultLevel);
        levelsByNetType.put("IWLAN", NetLevel.LEVEL_4G);
        levelsByNetType.put("LTE", NetLevel.LEVEL_4G);
        levelsByNetType.put("LTE-CA", NetLevel.LEVEL_4G);
        levelsByNetType.put("LTE_CA", NetLevel.LEVEL_4G);
        levelsByNetType.put("TD-SCDMA", NetLevel.LEVEL_3G);
        levelsByNetType.put("TD_SCDMA", NetLevel.LEVEL_3G);
        levelsByNetType.put("TDS_HSDPA", NetLevel.LEVEL_3G);
        levelsByNetType.put("UMTS", NetLevel.LEVEL_3G);
        levelsByNetType.put("WCDMA", NetLevel.LEVEL_3G);
        levelsByNetType.put("WIFI", NetLevel.LEVEL_WIFI);
        levelsByNetType.put("UNKNOWN", defaultLevel);
    }

    /**
     * getNetTypeName never returns null, since each branch yields a literal or a non-empty subtype
     * name. Example: on Wi-Fi, "wifi" becomes "WIFI" and maps to LEVEL_WIFI; with no active
     * network, "gsm" becomes "GSM" and maps to LEVEL_2G.
     */
    public static NetLevel getNetLevel(Context ctx) {
        String typeString = getNetTypeName(ctx);
        NetLevel level = (NetLevel) levelsByNetType.get(typeString.toUpperCase());
        if (level != null) {
            return level;
        }
        return defaultLevel;
    }

    public static String getNetTypeName(Context ctx) {
        NetworkInfo network = getActiveNetwork(ctx);
        if (network == null) {
            return "gsm";
        }
        // Wi-Fi returns here before any subtype handling.
        if ("wifi".equalsIgnoreCase(network.getTypeName())) {
            return "wifi";
        }
        String type;
        // A non-empty subtype name is preferred. The numeric subtype checks apply only when it is
        // empty, and any subtype not listed yields "gsm".
        if (!TextUtils.isEmpty(network.getSubtypeName())) {
            type = network.getSubtypeName();
        } else if (network.getSubtype() == 16) {
            type = "gsm";
        } else if (network.getSubtype() == 17) {
            type = "td-cdma";
        } else if (network.getSubtype() == 18) {
            type = "tds-hsdpsa";
        } else if (network.getSubtype() == 19) {
            type = "tds-hsupa";
        } else {
            type = "gsm";
        }
        return type;
    }

    /**
     * 检查当前网络限制能否满足NetLevel数组中要求的任意一个网络
     */
    public static boolean isNetLevelAllowed(Context context, List netLevel) {

        // A null or empty requirement list allows every network.
        if (netLevel == null || netLevel.isEmpty()) {
            return true;
        }

        NetLevel curNetLevel = NetUtil.getNetLevel(context);
        Iterator iterator = netLevel.iterator();
        while (iterator.hasNext()) {
            String need = (String) iterator.next();
            NetLevel needLevel = NetLevel.fromDesc(need);
            // compareTo returns 0 only for the same constant, so this is an exact match and a 4g
            // connection does not satisfy a "3g" requirement. Example: requirements ["wifi","4g"]
            // on an LTE connection match at "4g".
            if (curNetLevel.compareTo(needLevel) == 0) {
                return true;
            }
        }
        // Reached only when no requirement matched; the current level is logged before refusing.
        TraceLogger.w("ValraTec", "curNetLevel:" + curNetLevel.getDesc());
        return false;
    }

    public static boolean isWifiOnly(Context context, List netLevels) {
        // Unlike isNetLevelAllowed, an empty list gives false here, so having no requirements does
        // not count as Wi-Fi only.
        if (netLevels == null || netLevels.isEmpty()) {
            TraceLogger.d("ValraTec", "isWifiOnly() got empty requires, return false");
            return false;
        }

        NetLevel wifiLevel = NetLevel.LEVEL_WIFI;
        Iterator iterator = netLevels.iterator();
        while (iterator.hasNext()) {
            String needLevel = (String) iterator.next();
            // Every entry must parse to LEVEL_WIFI. A single other entry returns false, including
            // unknown text that fromDesc turns into LEVEL_2G. Example: ["wifi","WIFI"] gives true,
            // and ["wifi","4g"] gives false.
            if (wifiLevel.compareTo(NetLevel.fromDesc(needLevel)) != 0) {
                TraceLogger.d("ValraTec", "isWifiOnly() got require " + needLevel + " witch is not wifi, return false");
                return false;
            }
        }
        TraceLogger.d("ValraTec", "isWifiOnly() got true");
        return true;
    }
}
