/*
 * JS API handler that opens a cube template dialog described by the call's params. Both paths go
 * through showDialog, which parses the params into a DialogBean, rejects it when the bean,
 * templateData or templateId is null, closes all existing dialogs when the start parameters set
 * mutex, and posts a ShowDialogTask to the main looper. The synchronous path passes no callback,
 * so its failures go unreported and it returns true either way.
 */
package com.mpaas.ai.action.processor;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvebex.cube.antcrystal.api.CubeCard;
import com.dalvebex.cube.antcrystal.api.NotifyCallback;
import com.mpaas.ai.expression.interaction.dialog.LuiDialogManager;
import com.mpaas.ai.expression.interaction.dialog.bean.DialogBean;
import com.mpaas.ai.kernel.common.MALogger;
import com.mpaas.ai.kernel.exception.MAException;
import com.mpaas.cube.extension.jsapi.mp.MPCubeApiRegistry;

public class ShowPopupViewExecutor extends BaseExecutor implements MPCubeApiRegistry.ApiHandler {

    /**
     * Package-visible so RemoveDialogOnDismiss can log under this tag.
     */
    static final String TAG = "MA_" +  ShowPopupViewExecutor.class.getSimpleName();

    public ShowPopupViewExecutor(String name) {
        super(name);
    }

    @Override
    public Object handle(final JSONObject objects, String cardUid,final CubeCard card) {
        MALogger.i(TAG, "handle:");
        showDialog(objects, null, card);
        return true;
    }

    @Override
    public void handleAsync(final JSONObject objects, final NotifyCallback callback, String cardUid,final CubeCard card) {
        MALogger.i(TAG, "handleAsync:" + objects);
        showDialog(objects, callback, card);
    }

    private void showDialog(JSONObject objects, final NotifyCallback callback, final CubeCard card) {
        try {
            // Serialising and reparsing maps the params onto DialogBean's fields; a null objects
            // throws here and is caught below as a failure.
            DialogBean dialogBean = JSON.parseObject(objects.toJSONString(), DialogBean.class);
            if (dialogBean == null) {
                sendFail("params is null", MAException.PARAMS_EXCEPTION, callback);
                return;
            }
            String errorMsg = isParamsNull(dialogBean);
            // isParamsNull returns "" when both fields are present, so any longer string means one
            // is missing; e.g. "TemplateId is null" has length 18.
            if (errorMsg.length() > 2) {
                sendFail(errorMsg, MAException.PARAMS_EXCEPTION, callback);
                return;
            }
            // getStartParam is not checked by isParamsNull, so a missing start parameter throws
            // here and becomes a failure reply.
            boolean mutex = dialogBean.getStartParam().isMutex();
            if (mutex) {
                // Runs on the calling thread, before the new dialog's task is posted, so the new
                // dialog is not among those removed.
                LuiDialogManager.getInstance().removeAll();
            }
            // The dialog is built and shown on the main thread.
            new Handler(Looper.getMainLooper()).post(new ShowDialogTask(this, dialogBean, card, callback));
        } catch (Exception e) {
            sendFail(e.getMessage(), MAException.PARAMS_EXCEPTION, callback);
        }
    }



    /**
     * templateData is checked first, so when both fields are missing only its message is returned.
     */
    private String isParamsNull(DialogBean dialogBean) {
        if (dialogBean.getTemplateData() == null) {
            return "TemplateData is null";
        }
        if (dialogBean.getTemplateId() == null) {
            return "TemplateId is null";
        }
        return "";
    }

}
