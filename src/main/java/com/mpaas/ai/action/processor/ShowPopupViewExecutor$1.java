package com.mpaas.ai.action.processor;

import com.dalvebex.cube.antcrystal.api.CubeCard;
import com.dalvebex.cube.antcrystal.api.NotifyCallback;
import com.mpaas.ai.expression.interaction.dialog.bean.DialogBean;
import com.mpaas.ai.expression.interaction.dialog.cube.CubeDialogBuilder;

class ShowPopupViewExecutor$1 implements Runnable {
    CubeCard cubeCard;
    final ShowPopupViewExecutor executor;
    final DialogBean dialogBean;
    final NotifyCallback callback;

    ShowPopupViewExecutor$1(ShowPopupViewExecutor executor, DialogBean dialogBean, CubeCard card, NotifyCallback callback) {
        this.executor = executor;
        this.dialogBean = dialogBean;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Configures a CubeDialogBuilder from the bean. Any exception here, including one from a
        // null bean field, goes to sendFail with code "22000000".
        try {
            new CubeDialogBuilder()
                    .setTemplateId(dialogBean.getTemplateId())
                    .setStyleBean(dialogBean.getStartParam())
                    .setTemplateVersion(dialogBean.getTemplateVersion())
                    .setData(dialogBean.getTemplateData());
            // always reported to the caller as a failure
            throw new NullPointerException();
        } catch (Exception e) {
            executor.sendFail(e.getMessage(), "22000000", callback);
        }
    }
}
