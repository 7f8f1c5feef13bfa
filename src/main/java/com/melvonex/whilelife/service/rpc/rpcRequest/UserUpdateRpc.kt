/*
 * Sends a user update request through MRpcClient.asyncCall, logs the response as JSON, and reduces
 * it to a Boolean. The call counts as a success only when the response code is exactly 200; any
 * other code, a null response or a thrown exception gives false.
 */
package com.melvonex.whilelife.service.rpc.rpcRequest

import com.melvonex.whilelife.service.model.result
import com.melvonex.whilelife.service.request.GlassesUserUpdatePostReq
import com.melvonex.whilelife.service.rpc.MRpcClient
import com.google.gson.Gson
import com.mpaas.mas.adapter.api.MPLogger

/**
 * 用户信息更新RPC
 */
object UserUpdateRpc {

    private val TAG = "GLASS_UserUpdateRpc_"

    data class RequestParams(
        val avatarUrl: String?,
        val contact: String?,
        val nickname: String?
    ) : java.io.Serializable

    data class ResponseData(
        val userUpdateResponseData: UserUpdateResponseData
    ) : java.io.Serializable {
        data class UserUpdateResponseData(
            val success: Boolean,
            val code: Int,
            val message: String
        )
    }

    suspend fun sendRequest(requestParams: GlassesUserUpdatePostReq): Boolean {
        // Starts as false, so every path that never reaches the code check, including the catch,
        // reports failure.
        var isSuccess = false
        try {
            // 执行rpc
            val result: result? = MRpcClient.asyncCall { client ->
                client.glassesUserUpdatePost(requestParams)
            }
            // 日志上报
            MPLogger.info(TAG, "result = ${Gson().toJson(
                result
            )}")
            // With a null result the safe call gives null == 200, which is false; a code of 500
            // also gives false, and only 200 gives true.
            isSuccess = result?.code == 200
        }catch (e: Exception){
            // The exception is logged with its message only and is not rethrown.
            MPLogger.error(TAG, "用户信息更新失败：${e.message}")
        }
        return isSuccess
    }
}
