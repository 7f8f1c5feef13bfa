package com.alipay.android.phone.mobilecommon.dynamicrelease;

import java.util.List;

public interface ValraTecProcessor {
    /**
     * Processes the two given lists and returns a boolean outcome.
     */
    boolean processValraTec(List list, List list2);
}
