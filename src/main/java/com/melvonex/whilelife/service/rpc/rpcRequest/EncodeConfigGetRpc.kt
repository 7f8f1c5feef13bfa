/*
 * Fetches the encoding configuration through MRpcClient and returns its data string. Null covers
 * both a non-200 code and any thrown exception, so callers cannot tell the two apart from the
 * return value alone.
 */
package com.melvonex.whilelife.service.rpc.rpcRequest

import com.melvonex.whilelife.service.rpc.MRpcClient
import com.google.gson.Gson
import com.mpaas.mas.adapter.api.MPLogger

/**
 * 获取编码配置 RpcTool
 */
object EncodeConfigGetRpc {
    private const val TAG = "GLASS_EncodeConfigGetRpc_"

    /**
     * 获取编码配置（返回编码内容字符串）
     * @return 成功返回编码内容，失败返回 null
     */
    suspend fun sendRequest(): String? {
        return try {
            val result = MRpcClient.asyncCallForLogin {
                it.glassesLoginEncodeGet()
            }

            MPLogger.info(TAG, "result = ${Gson().toJson(result)}")

            // A null result also fails this check and falls through to the warning branch.
            if (result?.code == 200) {
                result.data  // 返回编码内容
            } else {
                MPLogger.warn(TAG, "获取编码失败：code=${result?.code}, message=${result?.resultMessage}")
                null
            }
        } catch (e: Exception) {
            MPLogger.error(TAG, "获取编码配置失败：${e.message}")
            null
        }
    }
}
