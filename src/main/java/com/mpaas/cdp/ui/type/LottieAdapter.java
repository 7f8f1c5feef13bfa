/*
 * Holds a private check that reports whether the LottieAnimationView class can be referenced from
 * this code.
 */
package com.mpaas.cdp.ui.type;

import com.airbnb.lottie.LottieAnimationView;

public class LottieAdapter {
    private final static String CLASS_ALIPAY_LOTTIE = "com.alipay.android.phone.lottie.LottieAnimationView";

    private static boolean isAlipayLottie() {
        try {
            // The unreachable throw lets the compiler accept catching the checked
            // ClassNotFoundException, which the class literal alone never declares.
            if (false) {
                throw new ClassNotFoundException();
            }
            Class<?> tag = LottieAnimationView.class;
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
}
