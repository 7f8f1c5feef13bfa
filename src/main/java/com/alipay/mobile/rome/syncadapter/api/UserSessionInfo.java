/*
 * Immutable pair; MixAdapterService builds it when the signed-in user id is non-empty, and
 * sessionId can still be null.
 */
package com.alipay.mobile.rome.syncadapter.api;

/**
 * The signed-in user and session.
 */
public final class UserSessionInfo {
    public final String userId;
    public final String sessionId;

    public UserSessionInfo(String userId, String sessionId) {
        this.userId = userId;
        this.sessionId = sessionId;
    }
}
