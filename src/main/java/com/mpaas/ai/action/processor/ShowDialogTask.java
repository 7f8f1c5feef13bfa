/*
 * Runnable posted by ShowPopupViewExecutor to the main looper that builds and shows a cube dialog.
 * It registers the dialog with LuiDialogManager through a SoftReference and attaches
 * RemoveDialogOnDismiss holding that same reference, so the manager's list gains the entry before
 * show and loses it on dismiss. DismissLastDialogTask depends on this list to find the latest
 * dialog.
 */
package com.mpaas.ai.action.processor;

import android.app.Activity;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mpaas.ai.expression.interaction.dialog.LuiDialog;
import com.mpaas.ai.expression.interaction.dialog.LuiDialogManager;

import java.lang.ref.SoftReference;

import com.dalvebex.cube.antcrystal.api.CubeCard;
import com.dalvebex.cube.antcrystal.api.NotifyCallback;
import com.mpaas.ai.expression.interaction.dialog.bean.DialogBean;
import com.mpaas.ai.expression.interaction.dialog.cube.CubeDialogBuilder;
import com.mpaas.ai.kernel.exception.MAException;

class ShowDialogTask implements Runnable {
    /**
     * Stored by the constructor but not read by run.
     */
    CubeCard cubeCard;
    final ShowPopupViewExecutor executor;
    final DialogBean dialogBean;
    final NotifyCallback callback;

    ShowDialogTask(ShowPopupViewExecutor executor, DialogBean dialogBean, CubeCard card, NotifyCallback callback) {
        this.executor = executor;
        this.dialogBean = dialogBean;
        this.cubeCard = card;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Configures a CubeDialogBuilder from the bean, creates the dialog over the top activity,
        // registers and shows it, then reports success. Any exception here, including one from a
        // null bean field or no activity, goes to sendFail with code "22000000".
        try {
            // The bean's start parameters become the dialog's style bean, alongside the template
            // id, version and data.
            CubeDialogBuilder builder = new CubeDialogBuilder()
                    .setTemplateId(dialogBean.getTemplateId())
                    .setStyleBean(dialogBean.getStartParam())
                    .setTemplateVersion(dialogBean.getTemplateVersion())
                    .setData(dialogBean.getTemplateData());
            Activity activity = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get();
            LuiDialog dialog = builder.create(activity);
            // The same reference object goes to the manager and to the dismiss listener, so the
            // listener later removes exactly the entry added here.
            SoftReference<LuiDialog> dialogReference = new SoftReference<>(dialog);
            // Registered before the listener is set and before show, so the dialog is in the list
            // whenever it can be dismissed.
            LuiDialogManager.getInstance().addDialog(dialogReference);
            dialog.setOnDismissListener(new RemoveDialogOnDismiss(this, dialogReference));
            dialog.show();
            // Sent after show returns, on the main thread; a synchronous caller passed a null
            // callback, so nothing is sent.
            executor.sendSuccess(callback);
        } catch (Exception e) {
            executor.sendFail(e.getMessage(), MAException.PARAMS_EXCEPTION, callback);
        }
    }
}
