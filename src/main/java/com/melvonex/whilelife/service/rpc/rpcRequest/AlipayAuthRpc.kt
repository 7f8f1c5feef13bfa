/*
 * Runs the Alipay SDK authorization on a new background thread and reports the outcome through a
 * success or a failure callback. Separately, it fetches user info for an auth code through
 * UserInfoGetRpc and writes it into ChatStorage under AppConfig keys. The two steps are not
 * chained here: a caller takes the authCode from onAuthSuccess and passes it to the suspend
 * getUserInfoAndSave.
 */
package com.melvonex.whilelife.service.rpc.rpcRequest

import android.app.Activity
import android.text.TextUtils
import com.alipay.sdk.app.AuthTask
import com.melvonex.whilelife.model.AuthResult
import com.melvonex.whilelife.model.response.UserInfo
import com.melvonex.whilelife.tools.AppConfig
import com.melvonex.whilelife.tools.ChatStorage
import com.google.gson.Gson
import com.mpaas.mas.adapter.api.MPLogger

/**
 * 支付宝授权RPC
 * 封装支付宝授权流程，包括授权调用和用户信息获取
 */
object AlipayAuthRpc {
    private const val TAG = "GLASS_AlipayAuthRpc_"

    private val gson = Gson()

    /**
     * 执行支付宝授权并获取用户信息
     *
     * @param activity Activity
     * @param authInfo 授权信息字符串
     * @param onAuthSuccess 授权成功回调（参数：authCode）
     * @param onAuthFailure 授权失败回调（参数：错误信息）
     */
    fun authWithUserInfo(
        activity: Activity,
        authInfo: String,
        onAuthSuccess: (String) -> Unit,
        onAuthFailure: (String) -> Unit
    ) {
        // Both callbacks are invoked on this worker thread, not the caller's thread, so any UI
        // work inside them has to be posted to the main thread.
        val runnable = Runnable {
            try {
                // 使用 AuthTask 发起授权调用
                val authTask = AuthTask(activity)
                // The SDK call runs on this worker thread, and its result map is parsed by
                // AuthResult before any status is read.
                val authResultMap = authTask.authV2(authInfo, true)

                val authResult = AuthResult(authResultMap, true)
                val resultStatus = authResult.resultStatus

                // 授权码属于凭证，日志中只标记是否获取到
                MPLogger.debug(TAG, "authCode = " + if (authResult.authCode.isNullOrEmpty()) "" else "***")
                MPLogger.debug(TAG, "authResult = " + authResult)
                MPLogger.debug(TAG, "resultStatus = $resultStatus")

                // 判断授权是否成功
                if (TextUtils.equals(resultStatus, "9000") &&
                    TextUtils.equals(authResult.resultCode, "200")
                ) {
                    val authCode = authResult.authCode

                    // 授权成功，回调 authCode
                    onAuthSuccess.invoke(authCode ?: "")
                } else {
                    onAuthFailure.invoke("授权失败")
                }
            } catch (e: Exception) {
                MPLogger.error(TAG, "支付宝授权异常：" + e.message, e)
                onAuthFailure.invoke("授权异常：" + e.message)
            }
        }

        Thread(runnable).start()
    }

    /**
     * 获取用户信息并保存到本地存储
     * 此方法应在协程中调用
     *
     * @param authCode 授权码
     * @return UserInfo 获取到的用户信息，失败返回 null
     */
    suspend fun getUserInfoAndSave(authCode: String): UserInfo? {
        // A null reply is logged and returns null without touching storage; any exception, whether
        // from the request or from saving, is logged and also yields null.
        return try {
            // 获取用户信息
            val userInfo = UserInfoGetRpc.sendRequest(authCode)

            if (userInfo != null) {
                // 保存用户信息到本地
                saveUserInfo(userInfo)
                MPLogger.debug(TAG, "获取并保存用户信息成功：nickname=" + userInfo.nickName)
                return userInfo
            } else {
                MPLogger.warn(TAG, "获取用户信息失败")
                return null
            }
        } catch (e: Exception) {
            MPLogger.error(TAG, "获取用户信息异常：" + e.message, e)
            null
        }
    }

    /**
     * 保存用户信息到本地存储
     */
    internal fun saveUserInfo(userInfo: UserInfo) {
        val storage = ChatStorage
        // The logged-in flag is written before the profile fields, and the Alipay login flag after
        // them.
        storage.setLoggedIn(true)
        val accessor = AppConfig

        // 保存用户信息
        storage.putStringValue(
            accessor.userNickNameKey,
            if (userInfo.nickName != null) userInfo.nickName else ""
        )
        storage.putStringValue(
            accessor.userAvatarKey,
            userInfo.avatar ?: ""
        )
        // Missing nickname and avatar are stored as empty strings. A missing mobile is stored as an
        // empty string too.
        storage.putStringValue(
            accessor.userPhoneKey,
            if (userInfo.mobile != null) userInfo.mobile else ""
        )
        storage.putBooleanValue(accessor.alipayLoginKey, true)
    }
}
