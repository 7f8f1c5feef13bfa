/*
 * Caches each space object's behaviors as fastjson text in the per-user store of
 * CdpSharedPreferencesUtils, keyed by space code, object id and modification time. Bulk caching
 * runs cacheBehaviorRules, then cacheBehaviorRule(SpaceInfo), then cacheOrUpdateSpaceInfo, which
 * writes only when no value exists yet for the key. cacheBehaviorRule(String, SpaceObjectInfo)
 * writes unconditionally. getInstance returns a new object each call, but none holds state, so all
 * of them share the same preferences.
 */
package com.mpaas.cdp.biz.misc;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.util.AdLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 缓存behavior信息管理
 */
public class BehaviorRuleMgr {

    private static final String TAG = "com.mpaas.cdp.biz.misc.BehaviorRuleMgr";

    /**
     * Because the key includes gmtModified, a modified object gets a new entry while the old key
     * is left in place. An existing key is never rewritten on this path.
     */
    private void cacheOrUpdateSpaceInfo(String spaceCode, SpaceObjectInfo objectInfo) {
        if (TextUtils.isEmpty(spaceCode) || (objectInfo == null)) {
            return;
        }

        String key = key(spaceCode, objectInfo);
        String value = getValueByKey(key);
        if (TextUtils.isEmpty(value)) {
            cacheValueByKey(key, JSON.toJSONString(objectInfo.behaviors));
        }
    }

    public static BehaviorRuleMgr getInstance() {
        return new BehaviorRuleMgr();
    }

    @NonNull
    private String key(String spaceCode, SpaceObjectInfo objectInfo) {
        // Example: space "S", object id "7" and gmtModified value M give "S_7_M".
        return spaceCode + "_" + objectInfo.objectId + "_" + SpaceObjectInfo.gmtModified(objectInfo);
    }

    public void cacheBehaviorRule(SpaceInfo spaceInfo) {
        if (spaceInfo == null) {
            return;
        }

        String spaceCode = spaceInfo.spaceCode;
        if (TextUtils.isEmpty(spaceCode)) {
            AdLog.d(TAG + spaceCode + "is empty");
            return;
        }

        CopyOnWriteArrayList<SpaceObjectInfo> objectInfos = spaceInfo.spaceObjectList;
        // A null list logs and stops, and an empty list simply writes nothing. Null elements are
        // dropped by cacheOrUpdateSpaceInfo.
        if (objectInfos == null) {
            AdLog.d(TAG + "spacecode" + spaceCode + "spaceObjectList is empty");
            return;
        }

        for (SpaceObjectInfo objectInfo: objectInfos) {
            this.cacheOrUpdateSpaceInfo(spaceCode, objectInfo);
        }
    }

    public void cacheBehaviorRules(List<SpaceInfo> spaceInfos) {
        if (spaceInfos == null || spaceInfos.isEmpty()) {
            return;
        }

        for(SpaceInfo spaceInfo: spaceInfos) {
            this.cacheBehaviorRule(spaceInfo);
        }
    }

    public void cacheValueByKey(String key, String value) {
        CdpSharedPreferencesUtils.putString(key, value);
    }

    public String getCacheBehaviorRule(String spaceCode, SpaceObjectInfo objectInfo) {
        String key = key(spaceCode, objectInfo);
        return this.getValueByKey(key);
    }

    public String getValueByKey(String key) {
        return CdpSharedPreferencesUtils.getString(key);
    }

    public String queryBehavior(String spaceCode, SpaceObjectInfo objectInfo) {
        if (TextUtils.isEmpty(spaceCode) || objectInfo == null) {
            // With an empty code or a null object, this returns the spaceCode argument itself
            // (null or ""), not a cached value.
            return spaceCode;
        }

        String key = this.key(spaceCode, objectInfo);
        // A key not yet cached returns "", the default used by
        // CdpSharedPreferencesUtils.getString.
        String ret = this.getValueByKey(key);
        return ret;
    }

    public void cacheBehaviorRule(String spaceCode, SpaceObjectInfo objectInfo) {
        // Has no null checks and overwrites any existing value for the key.
        String value = JSON.toJSONString(objectInfo.behaviors);
        this.cacheValueByKey(key(spaceCode, objectInfo), value);
    }
}
