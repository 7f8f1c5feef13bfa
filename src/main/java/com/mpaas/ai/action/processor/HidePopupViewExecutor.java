/*
 * JS API handler that closes the most recently shown dialog. The synchronous path only returns
 * true. The asynchronous path logs, then posts a DismissLastDialogTask to the main looper, which
 * does the dismissal and sends the reply through this executor's helpers.
 */
package com.mpaas.ai.action.processor;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.dalvebex.cube.antcrystal.api.CubeCard;
import com.dalvebex.cube.antcrystal.api.NotifyCallback;
import com.mpaas.ai.kernel.common.MALogger;
import com.mpaas.ai.kernel.exception.MAException;
import com.mpaas.cube.extension.jsapi.mp.MPCubeApiRegistry;

public class HidePopupViewExecutor extends BaseExecutor implements MPCubeApiRegistry.ApiHandler {

    private static final String TAG = "MA_" +  HidePopupViewExecutor.class.getSimpleName();

    public HidePopupViewExecutor(String name) {
        super(name);
    }

    @Override
    public Object handle(JSONObject objects, String cardUid, CubeCard card) {
        return true;
    }

    @Override
    public void handleAsync(JSONObject objects, NotifyCallback callback, String cardUid, CubeCard card) {
        MALogger.i(TAG, "handleAsync:" + objects);
        // The catch covers only creating the handler and posting; failures inside the task are
        // reported by the task itself, after this method has returned.
        try {
            // Dialogs are dismissed on the main thread.
            new Handler(Looper.getMainLooper()).post(new DismissLastDialogTask(this, callback));
        } catch (Exception e) {
            sendFail(e.getMessage(), MAException.PARAMS_EXCEPTION, callback);
        }
    }
}
