/*
 * Builds the upgrade module's records for the platform logging API. The behaviour methods fill a
 * Behavor with the seed, user case, param1 and extra parameters, then route it by
 * UserBehaviorIdEnum to the click, open-page or generic event logger. The monitor methods copy the
 * extra parameters, add "param", and report under the UPGRADE business type. Each single key/value
 * overload wraps its pair in a map and delegates to its map overload.
 */
package com.alipay.mobile.android.security.upgrade.log;

import com.alipay.mobile.common.logging.api.BizType;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.HashMap;
import java.util.Map;

/** Writes the upgrade module's behaviour and monitor records. */
public class LoggerUtils {
    public static void writeUpdateBehaviorLog(UserBehaviorIdEnum id, String seedId, String userCaseId, String param1,
                                              String key, String value) {
        Map<String, String> args = new HashMap<>();
        // A null or empty key leaves the map empty, so the record carries no extra parameter and
        // the value is ignored.
        if (key != null && key.length() > 0) {
            args.put(key, value);
        }
        writeUpdateBehaviorLog(id, seedId, userCaseId, param1, args);
    }

    public static void writeUpdateBehaviorLog(UserBehaviorIdEnum id, String seedId, String userCaseId, String param1,
                                              Map<String, String> args) {
        Behavor behavor = new Behavor();
        behavor.setSeedID(seedId);
        behavor.setUserCaseID(userCaseId);
        behavor.setParam1(param1);
        // A null args map simply adds no extra parameters.
        if (args != null) {
            for (Map.Entry<String, String> e : args.entrySet()) {
                behavor.addExtParam(e.getKey(), e.getValue());
            }
        }
        switch (id) {
            case CLICK:
                LoggerFactory.getBehavorLogger().click(behavor);
                break;
            case OPENPAGE:
                LoggerFactory.getBehavorLogger().openPage(behavor);
                break;
            // EVENT, and any value other than CLICK or OPENPAGE, goes to event() with a null first
            // argument.
            default:
                LoggerFactory.getBehavorLogger().event(null, behavor);
                break;
        }
    }

    public static void writeUpdateMonitorLog(String subType, String code, String param, String key, String value) {
        Map<String, String> args = new HashMap<>();
        if (key != null && key.length() > 0) {
            args.put(key, value);
        }
        writeUpdateMonitorLog(subType, code, param, args);
    }

    public static void writeUpdateMonitorLog(String subType, String code, String param, Map<String, String> args) {
        // Copies the map so that the "param" put below does not change the caller's map. A null
        // args gives a map holding only "param".
        Map<String, String> all = args == null ? new HashMap<String, String>() : new HashMap<>(args);
        // Overwrites any "param" entry that args already had.
        all.put("param", param);
        LoggerFactory.getMonitorLogger().mtBizReport(BizType.UPGRADE.name(), subType, code, all);
    }
}
