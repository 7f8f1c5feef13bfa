/*
 * Abstraction over a dialog so managers and callers can show, dismiss and configure it without
 * depending on the Android Dialog class.
 */
package com.mpaas.ai.expression.interaction.dialog;

import android.content.DialogInterface;

import com.mpaas.ai.expression.widget.CubeConfig;

public interface LuiDialog {
    void dismiss();
    CubeConfig getDialogCubeConfig();
    void show();

    boolean isShowing();
    void setCancelable(boolean cancelable);
    void setCanceledOnTouchOutside(boolean canceledOnTouchOutside);
    void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener);
}
