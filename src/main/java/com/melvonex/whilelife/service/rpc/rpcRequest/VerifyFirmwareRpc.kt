/*
 * Sends a firmware version check to the server and reduces the reply to a Boolean. verifyFirmware
 * refuses calls that carry no SHA-256 value. Otherwise it copies its arguments into a
 * verify_firmware body, wraps that in a GlassesDeviceCheckversionPostReq and sends it through
 * MRpcClient.safeAsyncCall. Only a reply with success == true and code 200 counts as a pass.
 * Rejections, null replies and caught exceptions are logged with a reason and become false, so
 * callers never see an exception from this method.
 */
package com.melvonex.whilelife.service.rpc.rpcRequest

import com.melvonex.whilelife.service.model.result
import com.melvonex.whilelife.service.model.verify_firmware
import com.melvonex.whilelife.service.request.GlassesDeviceCheckversionPostReq
import com.melvonex.whilelife.service.rpc.MRpcClient
import com.google.gson.Gson
import com.mpaas.mas.adapter.api.MPLogger

/**
 * 固件校验相关RPC请求
 */
object VerifyFirmwareRpc {

    private const val TAG = "GLASS_VerifyFirmwareRpc_" // 日志 TAG

    /**
     * 固件版本信息校验
     * @param contact 用户联系方式
     * @param bluetoothVersion 蓝牙固件版本号（可选）
     * @param ipcVersion IPC固件版本号（可选）
     * @param bluetoothFileSha256 蓝牙固件SHA-256校验和（可选）
     * @param ipcFileSha256 IPC固件SHA-256校验和（可选）
     * @return 是否校验成功（success == true && code == 200）
     */
    suspend fun verifyFirmware(
        contact: String,
        bluetoothVersion: String? = null,
        ipcVersion: String? = null,
        bluetoothFileSha256: String? = null,
        ipcFileSha256: String? = null,
    ): Boolean {
        try {
            // At least one checksum must be non-blank, and versions alone are not enough: with
            // both checksums null, "" or whitespace, no request is sent and the result is false.
            if (bluetoothFileSha256.isNullOrBlank() && ipcFileSha256.isNullOrBlank()) {
                MPLogger.error(TAG, "verifyFirmware: bluetoothFileSha256 和 ipcFileSha256 至少传一个")
                return false
            }

            // 构建固件校验请求体
            val encryptRequest = verify_firmware().apply {
                this.contact = contact
                this.bluetoothVersion = bluetoothVersion
                this.ipcVersion = ipcVersion
                this.bluetoothFileSha256 = bluetoothFileSha256
                this.ipcFileSha256 = ipcFileSha256
            }

            // 构建请求参数
            val req = GlassesDeviceCheckversionPostReq().apply {
                // Version fields and the unused checksum stay null in the body when the caller
                // omits them.
                _requestBody = encryptRequest
            }

            MPLogger.info(
                TAG,
                "verifyFirmware 请求参数: contact=$contact, bluetoothVersion=$bluetoothVersion, " +
                "ipcVersion=$ipcVersion, bluetoothFileSha256=$bluetoothFileSha256, ipcFileSha256=$ipcFileSha256"
            )
            // 发起请求
            val result: result? = MRpcClient.safeAsyncCall { client ->
                client.glassesDeviceCheckversionPost(req)
            }

            // 记录返回信息
            MPLogger.info(TAG, "verifyFirmware result = ${Gson().toJson(result)}")

            // 返回判断结果
            if (result?.success == true && result.code == 200) {
                MPLogger.info(TAG, "固件服务端校验通过")
                return true
            } else {
                // Both conditions must hold, so success true with code 201 still fails here with
                // the "unknown error" message; a null result also lands in the else branch as
                // "code=null".
                val errorMsg = when (result?.code) {
                    400 -> "固件SHA-256校验失败, 文件可能被篡改"
                    401 -> "无效的API密钥"
                    403 -> "API密钥与租户不匹配"
                    500 -> "服务端校验异常"
                    else -> "未知错误: code=${result?.code}, message=${result?.resultMessage}"
                }
                MPLogger.error(TAG, "固件服务端校验失败: $errorMsg")
                return false
            }
        } catch (e: Exception) {
            // The caller gets false here just as for a server rejection, so the two cases look the
            // same to it.
            MPLogger.error(TAG, "固件服务端校验异常: ${e.message}", e)
            return false
        }
    }

}
