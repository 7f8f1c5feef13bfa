/*
 * Stores a newly verified phone number locally and syncs the user record with the server.
 * savePhone sets the phone, marks the user logged in, sets the alipay login flag to false and
 * clears the nickname and avatar. It must run before saveUserInfo, which reads those stored values
 * back, reports the login and sends them in a save RPC. The reply's fields are then written back
 * to storage and the flow emits true. It emits false if the RPC returns null or if handling the
 * reply throws. success lets a screen signal completion separately through notifySuccess.
 */
package com.melvonex.whilelife.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melvonex.whilelife.service.model.userSave
import com.melvonex.whilelife.service.model.userSaveDate
import com.melvonex.whilelife.service.request.GlassesUserSavePostReq
import com.melvonex.whilelife.service.rpc.rpcRequest.UserSaveRpc
import com.melvonex.whilelife.tools.AppConfig
import com.melvonex.whilelife.tools.ChatStorage
import com.google.gson.Gson
import com.mpaas.mas.adapter.api.MPLogger
import com.mpaas.mss.adapter.api.MPSync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ChangePhoneViewModel:BaseViewModel() {

    private val logTag = "GLASS_ChangePhoneViewModel_"

    private val mutableSuccess = MutableLiveData<Boolean>()
    val success: LiveData<Boolean> = mutableSuccess
    fun notifySuccess() {
        // postValue can be called from any thread, but several posts made before the main thread
        // runs may merge into the last one.
        mutableSuccess.postValue(true)
    }

    // 保存手机号到Storage
    fun savePhone(phone: String) {
        ChatStorage.apply {
            putStringValue(AppConfig.accessor.userPhoneKey, phone)
            setLoggedIn(true)
            putBooleanValue(AppConfig.accessor.alipayLoginKey,false)
            putStringValue(AppConfig.accessor.userNickNameKey,"")
            putStringValue(AppConfig.accessor.userAvatarKey,"")
        }
    }

    // 调用接口
    fun saveUserInfo(): Flow<Boolean> = flow {
        val avatarUrl = ChatStorage.getStringValue(AppConfig.accessor.userAvatarKey)
        val contact = ChatStorage.getStringValue(AppConfig.accessor.userPhoneKey)
        val nickname = ChatStorage.getStringValue(AppConfig.accessor.userNickNameKey)

        // The login is reported with the stored phone before the save RPC, so it is logged even if
        // the save fails later.
        MPLogger.reportUserLogin(contact)
        MPSync.updateUserInfo(contact)

        MPLogger.info(logTag, "用户信息- 昵称：$nickname, 头像：$avatarUrl, 手机号：$contact")

        val req = GlassesUserSavePostReq()

        req._requestBody = userSave().apply {
            this.avatarUrl = avatarUrl
            this.contact = contact
            this.nickname = nickname
        }

        val responseData = UserSaveRpc.sendRequest(req)

        // A null reply ends the flow with a single false and leaves storage unchanged.
        if (responseData == null) {
            emit(false)
            return@flow
        }

        try {
            MPLogger.info(logTag, "responseData = ${Gson().toJson(responseData)}")

            // 存用户信息
            val data = responseData.data
            // The server reply overwrites the stored values. A null data or a null field keeps the
            // value that was sent, and this includes the phone.
            ChatStorage.apply {
                putStringValue(AppConfig.accessor.userNickNameKey, data?.nickname ?: nickname)
                putStringValue(AppConfig.accessor.userAvatarKey, data?.avatarUrl ?: avatarUrl)
                putStringValue(AppConfig.accessor.userPhoneKey, data?.contact ?: contact)
            }

            // 记录更新后的用户信息
            MPLogger.info(logTag, "用户信息已更新 - " +
                    "昵称：${data?.nickname}, " +
                    "头像：${data?.avatarUrl}, " +
                    "手机号：${data?.contact}")

            // This is reached only after all three values are stored. A throw from storage or
            // logging goes to the catch, which emits false instead.
            emit(true)

        } catch (e: Exception) {
            MPLogger.error(logTag, "解析用户信息失败：${e.message}")
            emit(false)
        }
    }.flowOn(Dispatchers.IO)

}
