/*
 * Runs the agent recommendation call off the calling thread on the framework's urgent executor,
 * converts the protobuf result to a fastjson object and hands it to the callback. The callback
 * therefore runs on that worker thread, not on the thread that made the request.
 */
package com.mpaas.ai.connection.rpc;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.mpaas.ai.connection.RpcProxyManager;
import com.mpaas.ai.connection.RpcRequestCallback;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.agent.result.AgentRecResultPB;
import com.mpaas.ai.kernel.common.Utils;

import java.util.concurrent.Executor;

public class MaRpcRequestImpl implements MaRpcRequest {

    /**
     * Looks the task scheduling service up on every call rather than caching it; subclasses can
     * override this to supply another executor.
     */
    protected Executor getExecutor() {
        TaskScheduleService taskService = (TaskScheduleService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());

        return taskService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
    }

    @Override
    public void requestRecommendAgent(final String userId, final String sceneCode, final JSONObject extInfo,final RpcRequestCallback rpcRequestCallback) {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AgentRecResultPB agentRecResultPB = RpcProxyManager.getInstance().recommendAgent(userId,sceneCode, Utils.getExtInfo(extInfo));
                JSONObject jsonObject = null;
                if (null != agentRecResultPB){
                   Log.i("MaRpcRequestImpl", "agentRecResultPB: "+JSON.toJSONString(agentRecResultPB));
                   jsonObject = (JSONObject) JSON.toJSON(agentRecResultPB);
                }
                // Called even when the proxy returned nothing, so the callback must accept a null
                // object.
                rpcRequestCallback.callback(jsonObject);
            }
        });
    }


}
