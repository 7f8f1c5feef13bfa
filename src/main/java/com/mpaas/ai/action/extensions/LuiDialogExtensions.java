/*
 * Cube extension exposing two JS-callable methods, confirm and cancel, that log the incoming JSON
 * and forward it to a dialog click listener when one is set. getMethods lists the same two names
 * the annotated methods carry. The listener is a protected field with no setter here, so unless a
 * subclass or same-package code assigns it, the calls only log.
 */
package com.mpaas.ai.action.extensions;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.dalvebex.cube.antcrystal.api.NotifyCallback;
import com.dalvebex.cube.antcrystal.api.g_2;
import com.dalvebex.cube.platform.api.JsMethod;
import com.mpaas.ai.expression.interaction.dialog.cube.CubeDialogBuilder;

public class LuiDialogExtensions extends g_2 {
    public static final String TAG = "MA_LuiDialogExtensions";
    /**
     * Null by default; both JS methods check it before forwarding, so an unset listener makes them
     * log-only.
     */
    protected CubeDialogBuilder.OnLuiCubeDialogItemClickListener onLuiDialogItemClickListener;
    public LuiDialogExtensions() {
        super();
    }

    public static String[] getMethods() {
        return new String[] {
                "confirm",
                "cancel"
        };
    }
    /**
     * Declared to run off the UI thread; params must be non-null because toJSONString is called on
     * it before any check, and callback is not invoked in either method.
     */
    @JsMethod(uiThread = false)
    public void cancel(JSONObject params, NotifyCallback callback){
        Log.i(TAG,params.toJSONString());
        if (onLuiDialogItemClickListener != null) {
            onLuiDialogItemClickListener.onCancel(params);
        }
    }

    @JsMethod(uiThread = false)
    public void confirm(JSONObject params, NotifyCallback callback){
        Log.i(TAG,params.toJSONString());
        if (onLuiDialogItemClickListener != null) {
            onLuiDialogItemClickListener.onConfirm(params);
        }
    }
}
