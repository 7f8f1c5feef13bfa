/*
 * Wraps two email login RPC calls in cold Flows that run on Dispatchers.IO: one requests a
 * verification code and emits the RPC's Boolean, the other submits address and code and emits the
 * possibly null result data.
 */
package com.melvonex.whilelife.viewmodel

import com.melvonex.whilelife.service.model.emailResultData
import com.melvonex.whilelife.service.rpc.rpcRequest.EmailGetVerifyCodeRpc
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class LoginByEmailViewModel: BaseViewModel() {

    private val logTag = "GLASS_LoginByEmailViewModel_"

    fun loginByEmail(emailAddress: String, verifyCode: String): Flow<emailResultData?> {
        return flow {
            val emailResultData = EmailGetVerifyCodeRpc.verifyCode(emailAddress, verifyCode)
            emit(emailResultData)
        }.flowOn(Dispatchers.IO)
    }

    fun getEmailVerifyCode(emailAddress: String): Flow<Boolean> {
        return flow {
            val ret = EmailGetVerifyCodeRpc.sendRequest(emailAddress)
            emit(ret)
        }.flowOn(Dispatchers.IO)
    }
}
