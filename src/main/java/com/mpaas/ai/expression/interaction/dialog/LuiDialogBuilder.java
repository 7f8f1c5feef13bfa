/*
 * Collects title, cancel and confirm texts and a click listener through chained setters, then
 * create hands the builder itself to a new LuiSimpleDialog, which reads the values when it builds
 * its views.
 */
package com.mpaas.ai.expression.interaction.dialog;

import android.content.Context;

public class LuiDialogBuilder {
    private String titleTxt;
    private String cancelTxt;
    private String confirmTxt;
    protected OnLuiDialogItemClickListener onLuiDialogItemClickListener;

    /**
     * The dialog keeps this builder, so setters called after create but before the first show
     * still take effect.
     */
    public LuiDialog create(Context context){
        return new LuiSimpleDialog(context,this);
    }

    /**
     * Receives the button taps; the dialog does not dismiss itself, so the listener decides what
     * happens next.
     */
    public interface OnLuiDialogItemClickListener{
        void onConfirm();
        void onCancel();
    }

    public String getCancelTxt() {
        return cancelTxt;
    }

    public String getConfirmTxt() {
        return confirmTxt;
    }

    public OnLuiDialogItemClickListener getOnLuiDialogItemClickListener() {
        return onLuiDialogItemClickListener;
    }

    public String getTitleTxt() {
        return titleTxt;
    }

    public LuiDialogBuilder setCancelTxt(String cancelTxt) {
        this.cancelTxt = cancelTxt;
        return this;
    }

    public LuiDialogBuilder setConfirmTxt(String confirmTxt) {
        this.confirmTxt = confirmTxt;
        return this;
    }

    public LuiDialogBuilder setOnLuiDialogItemClickListener(OnLuiDialogItemClickListener onLuiDialogItemClickListener) {
        this.onLuiDialogItemClickListener = onLuiDialogItemClickListener;
        return this;
    }

    public LuiDialogBuilder setTitleTxt(String titleTxt) {
        this.titleTxt = titleTxt;
        return this;
    }
}
