package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseProcessResult;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.ValraTecContextImpl;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The processing side of dynamic release: the processors by resource type, the entities kept for a
 * type that has none yet (they are processed when its processor registers), and the server's limit.
 */
public abstract class ValraTecContext {
    private static ValraTecContext instance;

    protected Context mContext;
    protected final Map<String, ValraTecProcessor> mValraTecProcessors = new ConcurrentHashMap<>();
    protected final Map<String, List<DynamicReleaseEntity>> mValraTecRollbackEntities = new ConcurrentHashMap<>();
    protected final Map<String, List<DynamicReleaseEntity>> mValraTecApplyEntities = new ConcurrentHashMap<>();

    public static synchronized ValraTecContext getInstance(Context context) {
        if (instance == null) instance = new ValraTecContextImpl(context);
        return instance;
    }

    public void registerValraTecProcessor(String valraTecType, ValraTecProcessor processor) {
        mValraTecProcessors.put(valraTecType, processor);
        List<DynamicReleaseEntity> rollback = mValraTecRollbackEntities.remove(valraTecType);
        List<DynamicReleaseEntity> apply = mValraTecApplyEntities.remove(valraTecType);
        if (rollback != null || apply != null) processValraTecInternal(valraTecType, 0, rollback, apply, null);
    }

    /**
     * The server asked to wait limitMillis before the next check: the last check time is moved on
     * (never back) so that the next check that is not forced comes no sooner (see ValraTecApiImpl).
     */
    public void processRpcLimit(long limitMillis) {
        android.content.SharedPreferences sp = mContext.getSharedPreferences("startup_reserved", Context.MODE_PRIVATE);
        long next = System.currentTimeMillis() + limitMillis - Constants.MIN_DURATION;
        if (next > sp.getLong("valratec_lastCheckTime", 0)) sp.edit().putLong("valratec_lastCheckTime", next).apply();
    }

    public abstract DynamicReleaseProcessResult processValraTecInternal(String valraTecType, int processToken,
            List<DynamicReleaseEntity> rollbackEntities, List<DynamicReleaseEntity> applyEntities, String trigger);

    /** A result that belongs to no request (token 0), such as a patch state restored at start. */
    public void handleResult(String valraTecType, List<DynamicReleaseEntity> rollbackEntities, List<DynamicReleaseEntity> applyEntities,
            DynamicReleaseProcessResult result) {
        handleResult(valraTecType, 0, rollbackEntities, applyEntities, result);
    }

    public abstract void handleResult(String valraTecType, int processToken, List<DynamicReleaseEntity> rollbackEntities,
            List<DynamicReleaseEntity> applyEntities, DynamicReleaseProcessResult result);
}
