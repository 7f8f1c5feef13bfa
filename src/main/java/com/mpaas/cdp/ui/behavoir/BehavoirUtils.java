package com.mpaas.cdp.ui.behavoir;

import android.text.TextUtils;

import com.mpaas.cdp.CdpBehaviorEum;

public class BehavoirUtils {

    /**
     * true 代表着 点击 X 掉 该广告位
     */
    public static boolean isNeedCloseBotton(String behaviorForClose) {
        // Null or empty input, or any behaviour other than the four close ones, returns false.
        if (TextUtils.isEmpty(behaviorForClose)) {
            return false;
        }

        // Comparison is case-insensitive on the input because the enum names are upper case.
        String upperCase = behaviorForClose.toUpperCase();

        if (TextUtils.equals(CdpBehaviorEum.CLOSE_AFTER_SHUT.name(), upperCase)) {
            return true;
        }
        if (TextUtils.equals(CdpBehaviorEum.CLOSE_EVERYDAY_CLICK.name(), upperCase)) {
            return true;
        }
        if (TextUtils.equals(CdpBehaviorEum.CLOSE_AFTER_CLOSE.name(), upperCase)) {
            return true;
        }
        if (TextUtils.equals("CLOSE_AFTER_JUMP", upperCase)) {
            return true;
        }

        return false;
    }
}
