/*
 * Extends ValraTecProcessor with a variant that takes the same rollback and apply entity lists but
 * returns a DynamicReleaseProcessResult instead of a boolean.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseProcessResult;

import java.util.List;

public interface ValraTecResultProcessor extends ValraTecProcessor {
    DynamicReleaseProcessResult processValraTecWithResult(List<DynamicReleaseEntity> rollbackEntities, List<DynamicReleaseEntity> applyEntities);
}
