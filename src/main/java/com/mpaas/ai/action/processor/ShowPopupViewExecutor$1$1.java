package com.mpaas.ai.action.processor;

import android.content.DialogInterface;

import com.mpaas.ai.expression.interaction.dialog.LuiDialogManager;
import com.mpaas.ai.kernel.common.MALogger;

import java.lang.ref.SoftReference;

class ShowPopupViewExecutor$1$1 implements DialogInterface.OnDismissListener {
    final ShowPopupViewExecutor$1 outer;
    final SoftReference dialogReference;

    ShowPopupViewExecutor$1$1(ShowPopupViewExecutor$1 outer, SoftReference dialogReference) {
        this.outer = outer;
        this.dialogReference = dialogReference;
    }

    /**
     * Drops the reference from the manager on dismiss, so the manager's list does not keep
     * dismissed dialogs.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        MALogger.i(ShowPopupViewExecutor.TAG, "liuDialog dismiss");
        LuiDialogManager.getInstance().removeDialog(dialogReference);
    }
}
