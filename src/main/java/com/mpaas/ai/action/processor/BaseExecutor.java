/*
 * Base for the JS API executors in this package: it stores the API name and builds the JSON
 * replies they send back. Every reply carries a boolean success; failures add code and msg, and
 * successes may add a data string. The send helpers wrap these builders and do nothing when the
 * callback is null, which is how the synchronous paths that pass no callback are handled.
 */
package com.mpaas.ai.action.processor;

import com.alibaba.fastjson.JSONObject;
import com.dalvebex.cube.antcrystal.api.NotifyCallback;
import com.mpaas.ai.kernel.common.MALogger;
import com.mpaas.ai.kernel.exception.MAException;

public class BaseExecutor {

    private static final String TAG = "MA_" +  BaseExecutor.class.getSimpleName();

    /**
     * Set by the constructor for subclasses; nothing in this class reads it.
     */
    protected String apiName;

    public BaseExecutor(String apiName) {
        this.apiName = apiName;
    }


    /**
     * The log line is written even when callback is null, so failures on callback-less paths still
     * leave a trace.
     */
    protected void sendFail(String msg, String code, NotifyCallback callback) {
        MALogger.i(TAG, "sendFail:" + msg);
        if (callback != null) {
            callback.invoke(getFailJson(msg, code));
        }
    }

    /**
     * Replies with the PARAMS_EXCEPTION code and a msg of "agent is null: " followed by agentId,
     * so an empty id yields just the prefix.
     */
    protected void noAgent(String agentId, NotifyCallback callback) {
        if (callback != null) {
            callback.invoke(getNoAgentJson(agentId));
        }
    }

    /**
     * 内部action， 返回成功。只返回里面有success状态
     * @param callback
     */
    protected void sendSuccess(NotifyCallback callback) {
        if (callback != null) {
            callback.invoke(getSuccessJson());
        }
    }

    /**
     * data is stored as a string field, so structured results must already be serialized, as
     * QueryActionSupportExecutor does with its JSON string.
     */
    protected void sendSuccess(String data, NotifyCallback callback) {
        if (callback != null) {
            callback.invoke(getSuccessJson(data));
        }
    }

    protected JSONObject getNoAgentJson(String agentId) {
        JSONObject noExistAgent = new JSONObject();
        noExistAgent.put("success", false);
        noExistAgent.put("code", MAException.PARAMS_EXCEPTION);
        noExistAgent.put("msg", "agent is null: " + agentId);
        return noExistAgent;
    }

    protected JSONObject getFailJson(String msg, String code) {
        JSONObject json = new JSONObject();
        json.put("success", false);
        json.put("code", code);
        json.put("msg", msg);
        return json;
    }

    protected JSONObject getSuccessJson() {
        JSONObject json = new JSONObject();
        json.put("success", true);
        return json;
    }

    protected JSONObject getSuccessJson(String data) {
        JSONObject json = new JSONObject();
        json.put("success", true);
        json.put("data", data);
        return json;
    }
}
