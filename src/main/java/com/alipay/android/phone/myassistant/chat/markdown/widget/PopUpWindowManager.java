/*
 * Keeps one pop-up tip view in a static field shared by all callers. setPopTipView stores it, and
 * removePopUpViewImmediately detaches it from a given parent and then clears the field.
 */
package com.alipay.android.phone.myassistant.chat.markdown.widget;

import markdown.MarkdownLog;

import android.view.ViewGroup;
import android.widget.FrameLayout;

public class PopUpWindowManager {
    private static FrameLayout popTipView;


    public static void setPopTipView(FrameLayout popTipView) {
        PopUpWindowManager.popTipView = popTipView;
    }

    public static void removePopUpViewImmediately(ViewGroup parent) {
        MarkdownLog.logDebug("PopUpWindowManager", "removePopUpViewImmediately");
        // If either the stored view or the parent is missing, nothing is removed and the stored
        // view is kept.
        if (popTipView == null || parent == null) {
            MarkdownLog.logDebug("PopUpWindowManager", "auPopTipView not exist");
        } else {
            MarkdownLog.logDebug("PopUpWindowManager", "auPopTipView exist");
            parent.removeView(popTipView);
            popTipView = null;
        }
    }
}
