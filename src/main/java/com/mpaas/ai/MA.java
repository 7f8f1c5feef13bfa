/*
 * Static entry point: agent returns a new AgentBuilder bound to the given Context, and
 * maRpcRequest returns a new MaRpcRequestImpl typed as MaRpcRequest; each call creates a fresh
 * object and nothing is cached.
 */
package com.mpaas.ai;

import android.content.Context;

import com.mpaas.ai.agent.AgentBuilder;
import com.mpaas.ai.connection.rpc.MaRpcRequest;
import com.mpaas.ai.connection.rpc.MaRpcRequestImpl;

public class MA {

    /**
     * 创建agent构建器。
     * @param context 上下文
     * @return Agent 构建器
     */
    public static AgentBuilder agent(Context context) {
        return new AgentBuilder(context);
    }

    /**
     * 获取MA RpcRequest
     */
    public static MaRpcRequest maRpcRequest() {
        return new MaRpcRequestImpl();
    }


}
