/*
 * Calls glassesServicekeyGlassesServiceregionGet through MRpcClient.asyncCall and returns a
 * serviceKeyResult on both paths. On success that is the server's result, after its code and
 * success are logged; if anything throws, a failure result is built locally instead, so callers
 * check code and success rather than catching exceptions.
 */
package com.melvonex.whilelife.service.rpc.rpcRequest

import com.melvonex.whilelife.service.model.serviceKeyResult
import com.melvonex.whilelife.service.rpc.MRpcClient
import com.google.gson.Gson
import com.mpaas.mas.adapter.api.MPLogger
import java.io.Serializable

object ServerKeyInfoRpc {

    private const val TAG = "GLASS_ServerKeyInfoRpc_";

    data class ResponseData(val feedBackResponseData: FeedBackResponseData) : Serializable {
        data class FeedBackResponseData(
            val success: Boolean,
            val code: Int,
            val message: String
        )
    }

    suspend fun sendRequest(): serviceKeyResult {
        try {
            val result = MRpcClient.asyncCall {
                it.glassesServicekeyGlassesServiceregionGet()
            }
            val resultJson = Gson().toJson(result)
            MPLogger.info(
                TAG + "HomeConnectedFragment123",
                "code = ${result.code}, success = ${result.success}"
            )

            return result
        } catch (e: Exception) {
            // The fallback marks failure with code -1 and success false, and resultMessage holds
            // the exception message, or a fixed fallback text when that message is null.
            val result = serviceKeyResult()
            result.code = -1
            result.success = false
            result.resultMessage = e.message ?: "请求失败"
            MPLogger.info(
                TAG + "HomeConnectedFragment123",
                "e = ${e.message}"
            )

            return result
        }
    }

}
