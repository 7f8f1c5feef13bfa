/*
 * JS API handler that answers every synchronous call with true and, for asynchronous calls, only
 * logs the arguments.
 */
package com.mpaas.ai.action.processor;

import com.alibaba.fastjson.JSONObject;
import com.dalvebex.cube.antcrystal.api.CubeCard;
import com.dalvebex.cube.antcrystal.api.NotifyCallback;
import com.mpaas.ai.kernel.common.MALogger;
import com.mpaas.cube.extension.jsapi.mp.MPCubeApiRegistry;

public class GetDynamicCardContextExecutor extends BaseExecutor implements MPCubeApiRegistry.ApiHandler {

    private static final String TAG = "MA_" +  GetDynamicCardContextExecutor.class.getSimpleName();

    public GetDynamicCardContextExecutor(String name) {
        super(name);
    }

    @Override
    public Object handle(JSONObject objects, String cardUid, CubeCard card) {
        // 内部action， 返回成功
        return true;
    }

    @Override
    public void handleAsync(JSONObject objects, NotifyCallback callback, String cardUid, CubeCard card) {
        MALogger.i(TAG, "handleAsync:" + objects);
    }

}
