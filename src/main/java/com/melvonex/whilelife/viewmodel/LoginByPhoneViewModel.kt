/*
 * Wraps the login RPC requests as cold flows that each emit one response and run the request on
 * Dispatchers.IO. Nothing is sent until a caller collects the flow, and each collection sends it
 * again. Alipay authorization is the exception: it takes callbacks and is passed straight through.
 */
package com.melvonex.whilelife.viewmodel

import android.app.Activity

import com.melvonex.whilelife.service.rpc.rpcRequest.AlipayAuthRpc
import com.melvonex.whilelife.service.rpc.rpcRequest.EncodeConfigGetRpc
import com.melvonex.whilelife.service.rpc.rpcRequest.SmsSendVerifyCodeRpc
import com.melvonex.whilelife.service.rpc.rpcRequest.SmsVerifyCodeRpc
import com.melvonex.whilelife.service.rpc.rpcRequest.UserGetRpc

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class LoginByPhoneViewModel: BaseViewModel() {
    private val tagPrefix = "GLASS_LoginViewModel_"

    fun getUserInfoByContact(contact: String) = flow {
        emit(UserGetRpc.sendRequest(contact))
    }.flowOn(Dispatchers.IO)

    /**
     * The default areaCode here is empty, while verifyCode defaults to "86", so callers using both
     * defaults send different area codes to the two requests.
     */
    fun sendVerificationCode(phoneNumber: String, areaCode: String = "") = flow {
        emit(SmsSendVerifyCodeRpc.sendRequest(phoneNumber, areaCode))
    }.flowOn(Dispatchers.IO)

    fun verifyCode(phoneNumber: String, verificationCode: String, areaCode: String = "86") = flow {
        emit(SmsVerifyCodeRpc.sendRequest(phoneNumber, verificationCode, areaCode))
    }.flowOn(Dispatchers.IO)

    // 支付宝授权
    fun authWithAlipay(activity: Activity, authInfo: String, onAuthSuccess: (String) -> Unit, onAuthFailure: (String) -> Unit) {
        // Results arrive through the two callbacks rather than a flow, and the call runs on the
        // caller's thread.
        AlipayAuthRpc.authWithUserInfo(activity, authInfo, onAuthSuccess, onAuthFailure)
    }

    fun getUserInfoAndSaveByAuthCode(authCode: String) = flow {
        emit(AlipayAuthRpc.getUserInfoAndSave(authCode))
    }.flowOn(Dispatchers.IO)

    // 从服务端获取编码配置
    fun getEncodeConfig() = flow {
        emit(EncodeConfigGetRpc.sendRequest())
    }.flowOn(Dispatchers.IO)
}
