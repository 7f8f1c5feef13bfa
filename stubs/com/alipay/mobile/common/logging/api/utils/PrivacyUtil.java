// Stand-in for the mPaaS logging SDK's privacy helper: the agreement is the framework's
// (QuinoxlessPrivacyUtil); the app sets the listener that shows its terms.
package com.alipay.mobile.common.logging.api.utils;

import android.app.Activity;
import android.content.Context;

import com.alipay.mobile.framework.quinoxless.QuinoxlessPrivacyUtil;

public final class PrivacyUtil {
    /** Shows the privacy terms and reports the answer. */
    public interface PrivacyListener {
        void showPrivacy(Activity activity, PrivacyResultCallback callback);
    }

    private static volatile PrivacyListener listener;

    private PrivacyUtil() {
    }

    public static boolean isUserAgreed(Context context) {
        return QuinoxlessPrivacyUtil.isUserAgreed(context);
    }

    public static void setPrivacyListener(PrivacyListener privacyListener) {
        listener = privacyListener;
    }

    public static PrivacyListener getPrivacyListener() {
        return listener;
    }
}
