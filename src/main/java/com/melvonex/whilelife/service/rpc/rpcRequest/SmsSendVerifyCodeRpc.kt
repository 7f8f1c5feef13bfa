/*
 * Asks the server to send an SMS verification code and reduces the outcome to a Boolean.
 * sendRequest fills a GlassesSmsSendVerifyCodeGetReq with the phone number and area code and sends
 * it through MRpcClient.asyncCallForLogin. It then logs the result as JSON and returns true only
 * when the result's code is 200, so a null result yields false.
 */
package com.melvonex.whilelife.service.rpc.rpcRequest

import com.melvonex.whilelife.service.model.result
import com.melvonex.whilelife.service.request.GlassesSmsSendVerifyCodeGetReq
import com.melvonex.whilelife.service.rpc.MRpcClient
import com.google.gson.Gson
import com.mpaas.mas.adapter.api.MPLogger
import java.io.Serializable

object SmsSendVerifyCodeRpc {
    private const val TAG = "GLASS_SmsSendVerifyCodeRpc_"
    
    /**
     * 发送短信验证码请求参数
     */
    data class RequestParams(
        val phoneNumber: String? // 手机号码
    ) : Serializable

    data class ResponseData(
        val success: Boolean,
        val code: Int,
        val message: String?
    ) : Serializable

    /**
     * 发送短信验证码请求
     * @param phoneNumber 手机号码
     * @param areaCode 区域代码（可选，默认为空字符串）
     * @return Boolean 是否发送成功
     */
    suspend fun sendRequest(
        phoneNumber: String,
        areaCode: String = ""
    ): Boolean {
        return try {
            val glassesSmsSendVerifyCodeGetReq = GlassesSmsSendVerifyCodeGetReq()
            glassesSmsSendVerifyCodeGetReq.phoneNumber = phoneNumber
            // When the caller omits areaCode, the empty-string default is sent, not null.
            glassesSmsSendVerifyCodeGetReq.areaCode = areaCode

            val result: result? = MRpcClient.asyncCallForLogin {
                it.glassesSmsSendVerifyCodeGet(glassesSmsSendVerifyCodeGetReq)
            }

            val resultJson = Gson().toJson(result)
            MPLogger.info(TAG, "发送验证码结果 = $resultJson")

            // 判断返回码是否为200，如果是200则认为发送成功
            result?.code == 200

        } catch (e: Exception) {
            // Any exception is logged and turned into false, so callers cannot tell a thrown
            // failure from a reply whose code is not 200.
            MPLogger.error(TAG, "发送验证码失败：${e.message}")
            false
        }
    }
}
