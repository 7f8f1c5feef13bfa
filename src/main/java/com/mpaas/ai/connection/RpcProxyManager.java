/*
 * Calls the agent recommendation RPC through an mPaaS RPC proxy and logs the request and the
 * result as JSON.
 */
package com.mpaas.ai.connection;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.mpaas.ai.connection.grpc.model.biz.service.mrpc.agent.AgentRpcFacade;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.agent.req.AgentRecReqPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.agent.result.AgentRecResultPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model.MapStringString;
import com.mpaas.mgs.adapter.api.MPRpc;

/**
 * rpc动态代理管理类
 *
 */
public class RpcProxyManager {

    static final String TAG = "MA_RpcProxyManager";

    private static RpcProxyManager instance;

    /**
     * Double-checked locking: the outer check avoids the lock once the instance exists, and the
     * inner check stops two threads from each creating one.
     */
    public static RpcProxyManager getInstance() {
        if (null == instance) {
            synchronized (RpcProxyManager.class) {
                if (null == instance) {
                    instance = new RpcProxyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Blocks until the RPC returns. It gets a new proxy on each call, fills userId, sceneCode and
     * extInfo as given, null included, and returns the result without checking it. Any exception
     * from the proxy goes to the caller; the second log line is written only when the call
     * returns.
     */
    public AgentRecResultPB recommendAgent(String userId, String sceneCode, MapStringString extInfo) {
        AgentRpcFacade agentRpcFacade = MPRpc.getRpcProxy(AgentRpcFacade.class);
        AgentRecReqPB agentRecReqPB = new AgentRecReqPB();
        agentRecReqPB.userId = userId;
        agentRecReqPB.sceneCode = sceneCode;
        agentRecReqPB.extInfo = extInfo;
        Log.i(TAG, "recommendAgent: " + JSON.toJSONString(agentRecReqPB));
        AgentRecResultPB result = agentRpcFacade.recommendAgent(agentRecReqPB);
        Log.i(TAG, "recommendAgent: " + JSON.toJSONString(result));
        return result;
    }



}
