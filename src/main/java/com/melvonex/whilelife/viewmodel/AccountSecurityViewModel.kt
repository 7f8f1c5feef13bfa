/*
 * Wraps the account deletion and profile update RPCs as cold flows. Each flow runs the blocking
 * send on the IO dispatcher and emits its Boolean result. File uploads are passed on to a
 * FileUploadViewModel that this object creates and keeps. Each collection of a returned flow sends
 * the request again.
 */
package com.melvonex.whilelife.viewmodel

import com.melvonex.whilelife.service.request.GlassesUserDeletebycontactGetReq
import com.melvonex.whilelife.service.request.GlassesUserUpdatePostReq
import com.melvonex.whilelife.service.rpc.rpcRequest.UserDeleteRpc
import com.melvonex.whilelife.service.rpc.rpcRequest.UserUpdateRpc
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class AccountSecurityViewModel : BaseViewModel() {

    private val logTag = "GLASS_AccountSecurityViewModel_"

    private val fileUploadViewModel = FileUploadViewModel()

    /**
     * 删除用户
     */
    fun deleteUser(contact: String): Flow<Boolean> = flow {
        val req = GlassesUserDeletebycontactGetReq()
        req.contact = contact
        // The result of sendRequest is emitted as the flow's only value. If sendRequest throws,
        // the flow ends with that error.
        emit(UserDeleteRpc.sendRequest(req))
    }.flowOn(Dispatchers.IO)

    /**
     * 更新用户信息
     */
    fun updateUserProfile(userUpdateInfo: GlassesUserUpdatePostReq): Flow<Boolean> = flow {

        emit(UserUpdateRpc.sendRequest(userUpdateInfo))
    }.flowOn(Dispatchers.IO)

    /**
     * 上传文件
     * @param file 要上传的文件对象
     */
    fun uploadFile(file: File) = fileUploadViewModel.uploadFile(file)
}
