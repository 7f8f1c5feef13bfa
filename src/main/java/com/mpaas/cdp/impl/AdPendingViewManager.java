/*
 * Enum singleton that holds the current pending session id and a concurrent map of
 * AdHelper.PendingInfo entries keyed by pending id. Callers build keys with pendingId, store
 * entries with put, and take each one back out with remove.
 */
package com.mpaas.cdp.impl;

import android.text.TextUtils;

import com.mpaas.cdp.structure.SpaceInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum AdPendingViewManager {
    API;

    private String pendingSessionId = null;
    private Map<String, AdHelper.PendingInfo> pendingInfos = new ConcurrentHashMap<String, AdHelper.PendingInfo>();

    /**
     * Uses the space's identifier when a SpaceInfo is given; otherwise it uses the current time in
     * milliseconds, which a later lookup cannot rebuild.
     */
    public static String pendingId(SpaceInfo spaceInfo) {
        if (null != spaceInfo) {
            return String.valueOf(spaceInfo.identifier());
        } else {
            return String.valueOf(System.currentTimeMillis());
        }
    }

    public final String getPendingSessionID() {
        return this.pendingSessionId;
    }

    /**
     * ConcurrentHashMap rejects null keys and values, so put throws NullPointerException if either
     * is null.
     */
    public final void put(String pendingId, AdHelper.PendingInfo pendingInfo) {
        pendingInfos.put(pendingId, pendingInfo);
    }

    public final AdHelper.PendingInfo remove(String pendingId) {
        // A null or empty id returns null without touching the map, which also avoids the map's
        // null-key exception.
        if (TextUtils.isEmpty(pendingId)) {
            return null;
        }
        return pendingInfos.remove(pendingId);
    }

    public final AdPendingViewManager setPendingSessionID(String sessionId) {
        this.pendingSessionId = sessionId;
        return this;
    }

}
