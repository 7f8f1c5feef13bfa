/*
 * Exchanges an authorization code for the signed-in user's profile through MRpcClient's login call
 * path, then parses the response's data field with Gson into UserInfo. It returns null when the
 * status isn't 200, when data is absent, or when anything throws.
 */
package com.melvonex.whilelife.service.rpc.rpcRequest

import com.melvonex.whilelife.model.response.UserInfo
import com.melvonex.whilelife.service.model.result
import com.melvonex.whilelife.service.request.GlassesLoginUserInfoGetReq
import com.melvonex.whilelife.service.rpc.MRpcClient
import com.google.gson.Gson
import com.mpaas.mas.adapter.api.MPLogger

/**
 * 用户信息获取RPC
 */
object UserInfoGetRpc {
    private const val TAG = "GLASS_UserInfoGetRpc_"

    /**
     * 通过authCode换取用户信息
     *
     * @param authCode 授权码
     * @return UserInfo 用户信息，失败返回null
     */
    suspend fun sendRequest(authCode: String): UserInfo? {
        return try {
            val req = GlassesLoginUserInfoGetReq()
            req.authCode = authCode
            // Goes through asyncCallForLogin rather than the asyncCall used by the other lookups.
            val resp: result? = MRpcClient.asyncCallForLogin { c -> c.glassesLoginUserInfoGet(req) }
            MPLogger.info(TAG, "result = " + Gson().toJson(resp))

            // A 200 response with null data still counts as a failure, because there is nothing to
            // parse.
            if (resp == null || resp.code == null || resp.code != 200 || resp.data == null) {
                MPLogger.warn(
                    TAG,
                    "获取用户信息失败：code=" + (resp?.code) + ", message=" + (resp?.resultMessage)
                )
                return null
            }

            // 解析用户信息
            val userInfo: UserInfo? = Gson().fromJson(resp.data, UserInfo::class.java)
            MPLogger.info(TAG, "获取用户信息成功：nickName=" + userInfo?.nickName)
            userInfo
        } catch (e: Exception) {
            // Only the exception message is logged, not the stack trace.
            MPLogger.error(TAG, "获取用户信息失败：" + e.message)
            null
        }
    }
}
