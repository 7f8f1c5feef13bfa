/*
 * Sends a phone number, SMS code and area code through MRpcClient.asyncCallForLogin and reports
 * whether verification succeeded. On a 200 response with success true and a non-empty token, the
 * token goes to MRpcClient.addToken. Any thrown exception yields false.
 */
package com.melvonex.whilelife.service.rpc.rpcRequest

import com.melvonex.whilelife.service.request.GlassesSmsVerifyCodeGetReq
import com.melvonex.whilelife.service.rpc.MRpcClient
import com.google.gson.Gson
import com.mpaas.mas.adapter.api.MPLogger
import java.io.Serializable

object SmsVerifyCodeRpc {
    private const val TAG = "GLASS_SmsVerifyCodeRpc_"

    suspend fun sendRequest(
        phoneNumber: String,
        verifyCode: String,
        areaCode: String = "86"
    ): Boolean {
        return try {
            // 使用 GlassesSmsVerifyCodeGetReq 构造请求参数
            val req = GlassesSmsVerifyCodeGetReq().apply {
                this.phoneNumber = phoneNumber
                this.verifyCode = verifyCode
                this.areaCode = areaCode  // 使用传入的区号，默认为 86
            }

            // 调用登录方法
            val result = MRpcClient.asyncCallForLogin {
                it.glassesSmsVerifyCodeGet(req)
            }

            // 使用 Gson 序列化 result 对象并打印日志，日志中隐去 token
            val gson = Gson()
            val json = gson.toJson(result)
            // A non-empty token has every occurrence in the JSON replaced with "***" before
            // logging; otherwise the JSON is logged unchanged.
            val loggedJson = result?.token?.takeIf { it.isNotEmpty() }?.let { json.replace(it, "***") } ?: json
            MPLogger.info(TAG, "验证验证码结果 = $loggedJson")

            // 检查验证结果
            if (result?.code == 200) {
                val success = result.success
                val token = result.token
                MPLogger.info(TAG, "验证码验证结果：$success")

                // 如果验证成功且返回了token，更新RpcClient
                if (success!! && !token.isNullOrEmpty()) {
                    MRpcClient.addToken(token)
                    MPLogger.info(TAG, "验证码登录 token 已更新到 RpcClient")
                }

                // Success is returned even when no token was stored.
                success
            } else {
                MPLogger.warn(TAG, "验证码验证失败：code=${result?.code}")
                false
            }
        } catch (e: Exception) {
            MPLogger.error(TAG, "验证码验证失败：${e.message}")
            false
        }
    }

    data class RequestParams(
        val phoneNumber: String?,
        val verifyCode: String?
    ) : Serializable

    data class ResponseData(
        val verified: Boolean
    ) : Serializable
}
