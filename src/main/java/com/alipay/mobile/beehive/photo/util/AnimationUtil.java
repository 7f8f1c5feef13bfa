package com.alipay.mobile.beehive.photo.util;

import android.app.Activity;

/**
 * Screen transitions of the photo pages.
 */
public class AnimationUtil {
    /** The next screen fades in over this one, which fades out. */
    public static void fadeInFadeOut(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
