package com.mpaas.privacypermission;

import android.content.Context;

import com.alipay.mobile.common.logging.api.utils.PrivacyUtil;

/** Decides whether the privacy terms must be shown: while the user has not agreed and the app can show them. */
public final class CommonbizPrivacyUtil {
    private CommonbizPrivacyUtil() {
    }

    public static boolean shouldShowTermsOfServiceDialog(Context context) {
        return !PrivacyUtil.isUserAgreed(context) && PrivacyUtil.getPrivacyListener() != null;
    }
}
