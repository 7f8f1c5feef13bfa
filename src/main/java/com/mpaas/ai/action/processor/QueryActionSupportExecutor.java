/*
 * JS API handler that tells a card whether an action name is registered in MPCubeApiRegistry. Both
 * paths call executor, which turns the params into a JSON string or an empty string; a non-empty
 * result becomes a success reply carrying it as data, an empty one a PARAMS_EXCEPTION failure. The
 * synchronous path returns that reply object, the asynchronous path sends it through the callback.
 */
package com.mpaas.ai.action.processor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dalvebex.cube.antcrystal.api.CubeCard;
import com.dalvebex.cube.antcrystal.api.NotifyCallback;
import com.mpaas.ai.kernel.common.JSONUtils;
import com.mpaas.ai.kernel.common.MALogger;
import com.mpaas.ai.kernel.exception.MAException;
import com.mpaas.cube.extension.jsapi.mp.MPCubeApiRegistry;

public class QueryActionSupportExecutor extends BaseExecutor implements MPCubeApiRegistry.ApiHandler {

    private static final String TAG = "MA_" +  QueryActionSupportExecutor.class.getSimpleName();

    public QueryActionSupportExecutor(String name) {
        super(name);
    }

    @Override
    public Object handle(JSONObject objects, String cardUid, CubeCard card) {
        String result = executor(objects);
        // 内部action，有结果就认为查询成功
        if (!TextUtils.isEmpty(result)) {
            return getSuccessJson(result);
        } else {
            // result is empty on this branch, so the failure carries an empty msg.
            return getFailJson(result, MAException.PARAMS_EXCEPTION);
        }
    }


    @Override
    public void handleAsync(JSONObject objects, NotifyCallback callback, String cardUid, CubeCard card) {
        MALogger.i(TAG, "handleAsync:" + objects);
        String result = executor(objects);
        if (!TextUtils.isEmpty(result)) {
            sendSuccess(result, callback);
        } else {
            sendFail(result, MAException.PARAMS_EXCEPTION, callback);
        }
    }

    /**
     * Example: {"actionName":"foo"} yields {"isSupport":false} when foo is not registered; that
     * string is non-empty, so the caller still gets a success reply and must read isSupport for
     * the answer.
     */
    private String executor(JSONObject objects) {
        // A missing key falls back to "", which makes this method return "" and the caller send a
        // failure.
        String actionName = JSONUtils.getString(objects, "actionName", "");
        if (!TextUtils.isEmpty(actionName)) {
            boolean result = MPCubeApiRegistry.getInstance().containsKey(actionName);
            JSONObject json = new JSONObject();
            json.put("isSupport", result);
            return json.toJSONString();
        }
        return "";
    }

}
