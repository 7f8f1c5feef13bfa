/*
 * Wraps the email verification-code flow over MRpcClient: sendRequest asks the server to email a
 * code, and verifyCode submits that code. When verification succeeds with a non-empty token,
 * verifyCode passes the token to MRpcClient.addToken. Both calls catch any exception and turn it
 * into a failure value instead of throwing, so callers only check the returned Boolean or the
 * success flag.
 */
package com.melvonex.whilelife.service.rpc.rpcRequest

import com.melvonex.whilelife.service.model.emailResultData
import com.melvonex.whilelife.service.model.emailVerifyCodeRequest
import com.melvonex.whilelife.service.model.sendCodeRequest
import com.melvonex.whilelife.service.request.ApiEmailCodeSendPostReq
import com.melvonex.whilelife.service.request.ApiEmailCodeVerifyPostReq
import com.melvonex.whilelife.service.rpc.MRpcClient
import com.google.gson.Gson
import com.mpaas.mas.adapter.api.MPLogger

object EmailGetVerifyCodeRpc {
    private const val TAG = "GLASS_EmailGetVerifyCodeRpc_"

    // 发送邮箱验证码，成功返回 true
    suspend fun sendRequest(email: String): Boolean {
        return try {
            val req = ApiEmailCodeSendPostReq()
            req._requestBody = sendCodeRequest().apply {
                this.email = email
                // The code's lifetime is sent as the string "60"; nothing here tracks that expiry
                // locally.
                this.expireSeconds = "60"
            }
            val response = MRpcClient.asyncCallForLogin { it.apiEmailCodeSendPost(req) }
            MPLogger.info(TAG, "发送邮箱验证码结果 = ${Gson().toJson(response)}")
            // Only a response code of 200 counts as sent; a null response yields false.
            response?.code == 200
        } catch (e: Exception) {
            MPLogger.error(TAG, "发送邮箱验证码失败：${e.message}")
            false
        }
    }

    //根据验证码 进行邮箱验证
    suspend fun verifyCode(email : String,code: String) : emailResultData{
        try {
            val req = ApiEmailCodeVerifyPostReq()
            req._requestBody = emailVerifyCodeRequest().apply {
                this.email = email
                this.code = code
            }
            val response = MRpcClient.asyncCallForLogin { it.apiEmailCodeVerifyPost(req) }
            // 只记录登录是否成功，不输出 token
            MPLogger.info(TAG, "邮箱登录结果 = ${response?.success}")

            // 登录成功后，更新 token 到 RpcClient
            if (response?.success == true && !response.token.isNullOrEmpty()) {
                MRpcClient.addToken(response.token!!)
                MPLogger.info(TAG, "邮箱登录 token 已更新到 RpcClient")
            }
            // A null response throws here and is caught below, which returns a result with success
            // set to false.
            return response!!
        }catch (e  : Exception){
            MPLogger.error(TAG, "邮箱登录结果失败：${e.message}")
            return emailResultData().apply { success = false }
        }
    }
}
