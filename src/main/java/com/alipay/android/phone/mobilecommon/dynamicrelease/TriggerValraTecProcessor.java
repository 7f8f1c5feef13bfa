package com.alipay.android.phone.mobilecommon.dynamicrelease;

import java.util.List;

public interface TriggerValraTecProcessor extends ValraTecProcessor {
    /**
     * Like processValraTec, but it also receives a string argument.
     */
    boolean processValraTecWithTrigger(List list, List list2, String str);
}
