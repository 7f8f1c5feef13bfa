/*
 * Dismiss listener attached by ShowDialogTask that logs and removes the dialog's soft reference
 * from LuiDialogManager, so a dismissed dialog does not stay in the manager's list. The outer task
 * is held but not read.
 */
package com.mpaas.ai.action.processor;

import android.content.DialogInterface;

import com.mpaas.ai.expression.interaction.dialog.LuiDialogManager;
import com.mpaas.ai.kernel.common.MALogger;

import java.lang.ref.SoftReference;

class RemoveDialogOnDismiss implements DialogInterface.OnDismissListener {
    final ShowDialogTask outer;
    /**
     * The same SoftReference object that ShowDialogTask added to the manager, so removal targets
     * that exact entry.
     */
    final SoftReference dialogReference;

    RemoveDialogOnDismiss(ShowDialogTask outer, SoftReference dialogReference) {
        this.outer = outer;
        this.dialogReference = dialogReference;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        MALogger.i(ShowPopupViewExecutor.TAG, "liuDialog dismiss");
        LuiDialogManager.getInstance().removeDialog(dialogReference);
    }
}
