/*
 * Unlike the phone-login version, this lookup flow has no flowOn, so the request runs on the
 * collector's dispatcher.
 */
package com.melvonex.whilelife.viewmodel

import com.melvonex.whilelife.service.rpc.rpcRequest.UserGetRpc

import kotlinx.coroutines.flow.flow

class LoginViewModel: BaseViewModel() {
    fun getUserInfoByContact(contact: String) = flow {
        emit(UserGetRpc.sendRequest(contact))
    }
}
