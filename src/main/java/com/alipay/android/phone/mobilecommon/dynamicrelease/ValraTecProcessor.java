/*
 * Contract for handling dynamic release entities to roll back and to apply, reporting a boolean
 * outcome.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;

import java.util.List;

public interface ValraTecProcessor {
    boolean processValraTec(List<DynamicReleaseEntity> rollbackEntities, List<DynamicReleaseEntity> applyEntities);
}
