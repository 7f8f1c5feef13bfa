/*
 * Card-facing module that exposes six JS methods: a status-bar query, notification post, add and
 * remove, and generic sync and async calls. The notification methods take an instance id and a
 * name from the JSON params and pass them to MPCardNotifyCenter. callSync and callAsync forward to
 * the MPCubeApiRegistry singleton with this module's cardUid and a null CubeCard.
 */
package com.mpaas.cube.extension.jsapi.mp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.dalvebex.cube.antcrystal.api.f_2;
import com.dalvebex.cube.antcrystal.api.g_2;
import com.dalvebex.cube.platform.api.JsMethod;
import com.mpaas.cube.adapter.api.nofity.MPCardNotifyCenter;
import com.mpaas.cube.adapter.api.util.JSONUtils;

/**
 * 小程序 Card API
 *
 */
@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public class MPCubeModule extends g_2 {
    public static String TAG = "MPCube_MPModule";

    /**
     * The listed names match the public JS methods below; a method added without its name here is
     * not in this list.
     */
    public static String[] getMethods() {
        return new String[]{
                "getStatusBarHeight",
                "postNotification", "addNotifyListener", "removeNotifyListener",
                "callSync", "callAsync"
        };
    }


    protected String buildInstanceId(JSONObject param) {
        // Reads "instanceId" from the params and falls back to the inherited cardUid; if both are
        // empty, it generates an id of "cid_" followed by the current epoch milliseconds.
        String instanceId = JSONUtils.getString(param, "instanceId", cardUid);
        if (TextUtils.isEmpty(instanceId)) {
            instanceId = "cid_" + System.currentTimeMillis();
        }
        return instanceId;
    }

    /**
     * 获取状态栏高度，当前总是回调 context is null
     *
     * @param param
     * @param notifyCallback
     */
    @JsMethod(uiThread = true)
    public void getStatusBarHeight(JSONObject param, f_2 notifyCallback) {
        // Always replies success false with msg "context is null", whatever the params;
        // StatusBarUtils is not called.
        JSONObject result = new JSONObject();
        result.put("success", false);
        result.put("msg", "context is null");
        // When the callback is null, no reply is sent.
        if (notifyCallback != null) {
            notifyCallback.invoke(result);
        }
    }

    @JsMethod(uiThread = false)
    public void postNotification(JSONObject param, final f_2 notifyCallback) {
        final String instanceId = buildInstanceId(param);
        // A missing name becomes "" and missing data becomes an empty JSON object, so the notify
        // center never receives null for them from here.
        String name = JSONUtils.getString(param, "name", "");
        JSONObject dataObj = JSONUtils.getJSONObject(param, "data", new JSONObject());
        MPCardNotifyCenter.getInstance().postNotify(name, instanceId, dataObj, notifyCallback);
    }

    @JsMethod(uiThread = false)
    public void removeNotifyListener(JSONObject param, final f_2 notifyCallback) {
        final String instanceId = buildInstanceId(param);
        String name = JSONUtils.getString(param, "name", "");
        MPCardNotifyCenter.getInstance().removeNotify(name, instanceId, notifyCallback);
    }

    @JsMethod(uiThread = false)
    public void addNotifyListener(JSONObject param, final f_2 notifyCallback) {
        final String instanceId = buildInstanceId(param);
        String name = JSONUtils.getString(param, "name", "");
        MPCardNotifyCenter.getInstance().addNotify(name, instanceId, notifyCallback);
    }

    @JsMethod(uiThread = false)
    public void callAsync(String name, JSONObject param, f_2 notifyCallback) {
        // The CubeCard argument is null on this path, so handlers reached from a card cannot rely
        // on it.
        MPCubeApiRegistry.getInstance().callAsyncApi(name, param, notifyCallback, cardUid, null);
    }

    @JsMethod(uiThread = false)
    public Object callSync(String name, JSONObject param) {
        return MPCubeApiRegistry.getInstance().callSyncApi(name, param, cardUid, null);
    }

}
