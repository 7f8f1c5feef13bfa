/*
 * Sends a delete-by-contact request through MRpcClient.asyncCall and logs the serialized reply. It
 * returns true only for response code 200, and false for any other code, a null result or a thrown
 * exception.
 */
package com.melvonex.whilelife.service.rpc.rpcRequest

import com.melvonex.whilelife.service.request.GlassesUserDeletebycontactGetReq
import com.melvonex.whilelife.service.rpc.MRpcClient
import com.google.gson.Gson
import com.mpaas.mas.adapter.api.MPLogger
import java.io.Serializable

object UserDeleteRpc {
    private const val TAG = "GLASS_UserDeleteRpc_"

    suspend fun sendRequest(requestParams: GlassesUserDeletebycontactGetReq): Boolean {
        return try {
            val result = MRpcClient.asyncCall {
                it.glassesUserDeletebycontactGet(requestParams)
            }
            // 使用 Gson 序列化 result 对象并打印日志
            val gson = Gson()
            // The whole serialized result is logged, with no token masking.
            MPLogger.info(TAG, "result = ${gson.toJson(result)}")
            // A null result compares as null rather than 200, so this returns false.
            result?.code == 200
        } catch (e: Exception) {
            MPLogger.error(TAG, "用户删除失败：${e.message}")
            false
        }
    }

    data class RequestParams(
        val contact: String?
    ) : Serializable

    data class ResponseData(
        val userDeleteResponseData: UserDeleteResponseData
    ) : Serializable {
        data class UserDeleteResponseData(
            val success: Boolean,
            val code: Int,
            val message: String
        )
    }
}
