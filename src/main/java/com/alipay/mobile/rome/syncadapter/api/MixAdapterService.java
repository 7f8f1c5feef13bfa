package com.alipay.mobile.rome.syncadapter.api;

import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;

/**
 * The user the app has signed in to sync (MPSync.updateUserInfo), or null when none.
 */
public final class MixAdapterService {
    private static final MixAdapterService INSTANCE = new MixAdapterService();

    public static MixAdapterService getInstance() {
        return INSTANCE;
    }

    public UserSessionInfo queryUserSessionInfo() {
        LongLinkAppInfo info = LongLinkAppInfo.getInstance();
        return TextUtils.isEmpty(info.getUserId()) ? null : new UserSessionInfo(info.getUserId(), info.getSessionId());
    }
}
