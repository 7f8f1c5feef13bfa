/*
 * Fetches a glasses token via MRpcClient.asyncCallForLogin and returns the whole result only when
 * it reports success, otherwise null.
 */
package com.melvonex.whilelife.service.rpc.rpcRequest

import com.melvonex.whilelife.service.model.result
import com.melvonex.whilelife.service.rpc.MRpcClient
import com.mpaas.mas.adapter.api.MPLogger

/**
 * 获取眼镜 Token 的 RPC 请求。
 */
object GetTokenRpc {

    private const val TAG = "GLASS_GetTokenRpc_"

    suspend fun getToken(): result? {
        return try {
            val result: result? = MRpcClient.asyncCallForLogin {
                it.glassesLoginGetTokenGet()
            }
            // 不记录完整响应，避免 Token 写入日志
            MPLogger.info(TAG, "getToken result: success=${result?.success}, code=${result?.code}")
            // Both checks must pass: a result with code 200 but success false or null still yields
            // null, and the success == true test also lets result be used as non-null.
            if (result?.success == true && result.code == 200) {
                result
            } else {
                MPLogger.error(TAG, "获取 Token 失败：code=${result?.code}, message=${result?.resultMessage}")
                null
            }
        } catch (e: Exception) {
            MPLogger.error(TAG, "获取 Token 异常：${e.message}")
            null
        }
    }
}
