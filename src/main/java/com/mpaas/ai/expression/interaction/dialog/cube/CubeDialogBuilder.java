/*
 * Collects the inputs for a cube dialog through chained setters, then creates the dialog. create
 * reads the style bean's layout style, builds CubeHalfDialog for "half" and CubeDialog otherwise,
 * hands itself to the dialog and keeps the result. The dialogs read data, template id, version and
 * style back from this builder in onCreate, so those must be set before the dialog is shown. The
 * click listener is stored in onLuiDialogItemClickListener, a field this class does not declare.
 */
package com.mpaas.ai.expression.interaction.dialog.cube;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.mpaas.ai.action.extensions.LuiDialogExtensions;
import com.mpaas.ai.expression.interaction.dialog.LuiDialog;
import com.mpaas.ai.expression.interaction.dialog.bean.DialogStyleBean;

/**
 * @Description Cube 对话框 builder 构造类.
 */
public class CubeDialogBuilder extends LuiDialogExtensions {
    private String data;
    private LuiDialog luiCubeDialog;
    private DialogStyleBean styleBean;
    private String templateId;
    private String templateVersion;

    /**
     * 对外回调接口.
     */
    public interface OnLuiCubeDialogItemClickListener {

        /**
         * 点击取消的回调
         *
         * @param params 回调参数.
         */
        void onCancel(JSONObject params);

        /**
         * 点击确认的回调
         *
         * @param params 回调参数.
         */
        void onConfirm(JSONObject params);
    }

    /**
     * The style bean must be set first or this throws NullPointerException; each call makes a new
     * dialog and replaces the stored one.
     */
    public LuiDialog create(Activity activity) {
        if (TextUtils.equals(getStyleBean().getLayoutStyle(), "half")) {
            this.luiCubeDialog = new CubeHalfDialog(activity, this);
        } else {
            this.luiCubeDialog = new CubeDialog(activity, this);
        }
        return this.luiCubeDialog;
    }

    public String getData() {
        return this.data;
    }

    public LuiDialog getLuiCubeDialog() {
        return this.luiCubeDialog;
    }

    public OnLuiCubeDialogItemClickListener getOnLuiCubeDialogItemClickListener() {
        return this.onLuiDialogItemClickListener;
    }

    public DialogStyleBean getStyleBean() {
        return this.styleBean;
    }

    public String getTemplateId() {
        return this.templateId;
    }

    public String getTemplateVersion() {
        return this.templateVersion;
    }

    /**
     * Passed unchanged to LuiCardView.requestCubeCard when the dialog's onCreate runs.
     */
    public CubeDialogBuilder setData(String data) {
        this.data = data;
        return this;
    }

    public void setLuiCubeDialog(LuiDialog luiDialog) {
        this.luiCubeDialog = luiDialog;
    }

    public CubeDialogBuilder setOnLuiCubeDialogItemClickListener(OnLuiCubeDialogItemClickListener onLuiCubeDialogItemClickListener) {
        this.onLuiDialogItemClickListener = onLuiCubeDialogItemClickListener;
        return this;
    }

    public CubeDialogBuilder setStyleBean(DialogStyleBean dialogStyleBean) {
        this.styleBean = dialogStyleBean;
        return this;
    }

    public CubeDialogBuilder setTemplateId(String templateId) {
        this.templateId = templateId;
        return this;
    }

    /**
     * The dialogs apply the version only when it is non-empty.
     */
    public CubeDialogBuilder setTemplateVersion(String templateVersion) {
        this.templateVersion = templateVersion;
        return this;
    }
}
