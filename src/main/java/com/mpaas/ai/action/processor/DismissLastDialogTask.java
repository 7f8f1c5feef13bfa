/*
 * Runnable posted to the main looper by HidePopupViewExecutor that dismisses the dialog at the end
 * of LuiDialogManager's list and then reports success through the executor. The list holds soft
 * references, so an entry whose dialog was already collected is skipped and success is still sent.
 * Any exception is reported through the executor as a PARAMS_EXCEPTION failure.
 */
package com.mpaas.ai.action.processor;

import com.dalvebex.cube.antcrystal.api.NotifyCallback;
import com.mpaas.ai.expression.interaction.dialog.LuiDialog;
import com.mpaas.ai.expression.interaction.dialog.LuiDialogManager;
import com.mpaas.ai.kernel.exception.MAException;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

class DismissLastDialogTask implements Runnable {
    final HidePopupViewExecutor executor;
    final NotifyCallback callback;

    DismissLastDialogTask(HidePopupViewExecutor executor, NotifyCallback callback) {
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Exceptions become a failure result with code "22000000"; otherwise success is sent.
        try {
            // dismiss the most recently shown dialog
            if (LuiDialogManager.getInstance().getDialogs().size() > 0) {
                // The size check above guards get(size - 1): with an empty list the index would be
                // -1 and throw.
                ArrayList<SoftReference<LuiDialog>> dialogs = LuiDialogManager.getInstance().getDialogs();
                SoftReference<LuiDialog> ref = dialogs.get(dialogs.size() - 1);
                // A null entry and a cleared reference both leave nothing to dismiss.
                LuiDialog dialog = ref != null ? ref.get() : null;
                if (dialog != null) {
                    // Dialogs shown by ShowDialogTask carry a RemoveDialogOnDismiss listener, so
                    // dismissing here also takes their entry out of the manager's list.
                    dialog.dismiss();
                }
            }
            executor.sendSuccess(callback);
        } catch (Exception e) {
            executor.sendFail(e.getMessage(), MAException.PARAMS_EXCEPTION, callback);
        }
    }
}
