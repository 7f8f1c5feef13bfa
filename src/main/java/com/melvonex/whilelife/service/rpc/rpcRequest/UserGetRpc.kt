/*
 * Looks up a user by a contact value through MRpcClient.asyncCall and returns the response's
 * resultMessage string, or null when the call fails. Every failure path (a bad status or a thrown
 * exception) is logged and turned into null, so callers only see success or null.
 */
package com.melvonex.whilelife.service.rpc.rpcRequest

import com.melvonex.whilelife.service.model.userSaveDate
import com.melvonex.whilelife.service.request.GlassesUserGetbycontactGetReq
import com.melvonex.whilelife.service.rpc.MRpcClient
import com.google.gson.Gson
import com.mpaas.mas.adapter.api.MPLogger
import java.io.Serializable

object UserGetRpc {
    private const val TAG = "GLASS_UserGetRpc_"

    suspend fun sendRequest(contact: String): String? {
        return try {
            val req = GlassesUserGetbycontactGetReq()
            req.contact = contact
            val resp: userSaveDate? = MRpcClient.asyncCall { c -> c.glassesUserGetbycontactGet(req) }
            MPLogger.info(TAG, "result = " + Gson().toJson(resp))
            // A missing response, a missing code or any code other than 200 (for example 404)
            // leaves through this early return.
            if (resp == null || resp.code == null || resp.code != 200) {
                MPLogger.warn(TAG, "用户信息查询失败：code=" + (resp?.code?.toString() ?: "null"))
                return null
            }
            // On success this is the value of the try expression, and it may still be null if the
            // server sent no message.
            resp.resultMessage
        } catch (e: Exception) {
            // Errors from building the request, the RPC call or Gson serialization all end here,
            // so the cause is visible only in the log.
            MPLogger.error(TAG, "用户信息查询失败：" + e.message)
            null
        }
    }

    data class RequestParams(
        val contact: String?
    ) : Serializable

    data class ResponseData(
        val userGetResponseData: UserGetResponseData
    ) : Serializable {
        data class UserGetResponseData(
            val success: Boolean,
            val code: Int,
            val message: String
        )
    }
}
