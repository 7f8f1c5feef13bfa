/*
 * Sets content descriptions and accessibility importance on Android views, skipping null views in
 * every method except setImportantForAccessibility.
 */
package com.mpaas.cdp.util;

import android.view.View;

public class AccessibilityUtil {
    public static final String DEFAULT_DESC = "";

    public static void setContentDesc(View v, String desc) {
        if (v != null) {
            v.setContentDescription(desc);
        }
    }

    public static void setDefaultContentDesc(View v) {
        if (v != null) {
            v.setContentDescription(DEFAULT_DESC);
        }
    }

    public static void setDisable(View v) {
        if (v != null) {
            v.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }

    /**
     * Unlike the other helpers this has no null check, so v must be non-null.
     */
    public static void setImportantForAccessibility(View v){
        v.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }
}
