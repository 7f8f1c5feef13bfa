package com.alipay.android.phone.mobilecommon.dynamicrelease;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;

import java.util.List;

public interface TriggerValraTecProcessor extends ValraTecProcessor {
    /**
     * Like processValraTec, but it also receives a string argument.
     */
    boolean processValraTecWithTrigger(List<DynamicReleaseEntity> rollbackEntities, List<DynamicReleaseEntity> applyEntities, String trigger);
}
