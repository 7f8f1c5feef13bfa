/*
 * Sends a user save request through MRpcClient.asyncCall, logs the returned userSaveDate as JSON
 * through MPLogger, and hands it back to the suspending caller, or null on failure.
 */
package com.melvonex.whilelife.service.rpc.rpcRequest

import com.melvonex.whilelife.service.model.userSaveDate
import com.melvonex.whilelife.service.request.GlassesUserSavePostReq
import com.melvonex.whilelife.service.rpc.MRpcClient
import com.google.gson.Gson
import com.mpaas.mas.adapter.api.MPLogger

/**
 * 用户信息保存RPC
 */
object UserSaveRpc {

    private val TAG = "GLASS_UserSaveRpc_"

    data class RequestParams(
        val avatarUrl: String?,
        val contact: String?,
        val nickname: String?
    ) : java.io.Serializable

    data class ResponseData(
        val userSaveResponseData: UserSaveResponseData
    ) : java.io.Serializable {
        data class UserSaveResponseData(
            val success: Boolean,
            val code: Int,
            val message: String
        )
    }

    /**
     * Any Exception thrown by the RPC call or by the logging step is caught, so callers get null
     * instead of an exception and cannot tell which step failed.
     */
    suspend fun sendRequest(requestParams: GlassesUserSavePostReq): userSaveDate? {
        try {
            // 执行rpc
            val result: userSaveDate = MRpcClient.asyncCall { client ->
                client.glassesUserSavePost(requestParams)
            }
            // 日志上报
            MPLogger.info(TAG, "result = ${Gson().toJson(
                result
            )}")
            // The result is returned only after it has been logged, so a Gson serialization error
            // would also end in the catch and give null.
            return result
        }catch (e: Exception){
            MPLogger.error(TAG, "用户信息保存失败：${e.message}")
           return null
        }
    }
}
