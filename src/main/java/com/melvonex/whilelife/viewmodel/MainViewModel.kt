/*
 * Reads the stored avatar, phone and nickname, reports the phone to the logging and sync services,
 * and sends a save request that also carries the current language. The request is sent through
 * UserSaveRpc inside a cold flow, so nothing happens until a collector starts it, and flowOn moves
 * the whole block onto the IO dispatcher. The flow emits exactly one Boolean: true after the
 * server's values are written back to ChatStorage, false otherwise.
 */
package com.melvonex.whilelife.viewmodel

import com.melvonex.whilelife.bailing.Bailingual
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

class MainViewModel : BaseViewModel() {
    private val logTag = "GLASS_MainViewModel_"

    // Sends the locally stored user info to the server and stores the returned values
    fun saveUserInfo(): Flow<Boolean> = flow {
        val avatarUrl = ChatStorage.getStringValue(AppConfig.userAvatarKey)
        val phone = ChatStorage.getStringValue(AppConfig.userPhoneKey)
        val nickname = ChatStorage.getStringValue(AppConfig.userNickNameKey)
        // The phone is reported to both services before the request is sent, so this happens even
        // when saving later fails.
        MPLogger.reportUserLogin(phone)
        MPSync.updateUserInfo(phone)
        MPLogger.info(logTag, "用户信息- 昵称：$nickname, 头像：$avatarUrl, 手机号：$phone")
        val req = GlassesUserSavePostReq()
        val requestBody = userSave()
        requestBody.avatarUrl = avatarUrl
        requestBody.contact = phone
        requestBody.nickname = nickname
        requestBody.language = Bailingual.getLanguageType().typeName
        req._requestBody = requestBody
        val responseData = UserSaveRpc.sendRequest(req)
        if (responseData == null) {
            // A null response leaves ChatStorage untouched.
            emit(false)
        } else {
            try {
                // If the response is not a userSaveDate, the cast throws and the catch below turns
                // it into false.
                responseData as userSaveDate
                MPLogger.info(logTag, "responseData = ${Gson().toJson(responseData)}")
                val dateEntity = responseData.data
                // A missing data object or field keeps the value that was sent.
                ChatStorage.putStringValue(AppConfig.userNickNameKey, dateEntity?.nickname ?: nickname)
                ChatStorage.putStringValue(AppConfig.userAvatarKey, dateEntity?.avatarUrl ?: avatarUrl)
                ChatStorage.putStringValue(AppConfig.userPhoneKey, dateEntity?.contact ?: phone)
                MPLogger.info(logTag, "用户信息已更新 - 昵称：${dateEntity?.nickname}, 头像：${dateEntity?.avatarUrl}, 手机号：${dateEntity?.contact}")
                emit(true)
            } catch (e: Exception) {
                // Any exception in the try block ends in false, but storage writes that already
                // finished are not rolled back.
                MPLogger.error(logTag, "解析用户信息失败：" + e.toString())
                emit(false)
            }
        }
    }.flowOn(Dispatchers.IO)
}
