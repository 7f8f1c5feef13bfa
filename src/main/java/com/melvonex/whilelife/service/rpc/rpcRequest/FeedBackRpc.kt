/*
 * Sends a glasses feedback save request through MRpcClient.asyncCall and reduces the reply to a
 * Boolean for the caller. The whole result is serialized with Gson and logged before its code is
 * checked. The nested request, issue-type and response types describe feedback data alongside the
 * call.
 */
package com.melvonex.whilelife.service.rpc.rpcRequest

import com.melvonex.whilelife.service.model.result
import com.melvonex.whilelife.service.request.GlassesFeedbackSavePostReq
import com.melvonex.whilelife.service.rpc.MRpcClient
import com.google.gson.Gson
import com.mpaas.mas.adapter.api.MPLogger
import java.io.Serializable

object FeedBackRpc {
    private const val TAG = "GLASS_FeedBackRpc_"

    suspend fun sendRequest(requestParams: GlassesFeedbackSavePostReq): Boolean {
        return try {
            val result: result? = MRpcClient.asyncCall {
                it.glassesFeedbackSavePost(requestParams)
            }
            val resultJson = Gson().toJson(result)
            MPLogger.info(TAG, "result = $resultJson")

            // A null result compares as null against 200, so it counts as failure just like any
            // non-200 code.
            result?.code == 200
        } catch (e: Exception) {
            // Any Exception thrown by the call or by logging is logged and mapped to false rather
            // than rethrown.
            MPLogger.error(TAG, "反馈提交失败：${e.message}")
            false
        }
    }

    data class RequestParams(
        val issueType: String,
        val issueDesc: String,
        val contact: String,
        val imageBase64: List<String>?,
        val shareLog: Boolean = false // 是否分享日志
    ) : Serializable

    enum class IssueType(name: String) {
        CANNOT_CONNECT("CANNOT_CONNECT"),
        APP_EXCEPTION("APP_EXCEPTION"),
        SUGGESTION("SUGGESTION"),
        UPGRADE("UPGRADE"),
        OTHERS("OTHERS")
    }

    data class ResponseData(val feedBackResponseData: FeedBackResponseData) : Serializable {
        data class FeedBackResponseData(
            val success: Boolean,
            val code: Int,
            val message: String
        )
    }


}
