/*
 * Asks the backend through MRpcClient for the latest Bluetooth and IPC firmware for a given device
 * version, then offers helpers that read download and description fields from that reply.
 * checkVersion validates the version string locally before sending anything. It returns the
 * otadate reply even when the backend reports failure, so a non-null result does not mean success.
 * needBluetoothUpdate and needIpcUpdate act as gates: each getter returns null unless its matching
 * check passes.
 */
package com.melvonex.whilelife.service.rpc.rpcRequest

import com.melvonex.whilelife.service.ElAgent_glassesClient
import com.melvonex.whilelife.service.model.otadate
import com.melvonex.whilelife.service.request.GlassesDeviceCheckversionGetReq
import com.melvonex.whilelife.service.rpc.MRpcClient
import com.google.gson.Gson
import com.mpaas.mas.adapter.api.MPLogger

/**
 * 检查版本更新 RPC
 * 检查蓝牙模块和 IPC 模块的最新版本
 */
object CheckVersionRpc {
    private const val TAG = "GLASS_CheckVersionRpc_"

    /**
     * 检查版本更新
     *
     * @param version 版本号，格式：x.x.x.xxx
     * @return otadate 数据接口对象，如果失败则返回 null
     */
    suspend fun checkVersion(version: String): otadate? {
        return try {
            // 参数校验
            if (version.isNullOrBlank()) {
                MPLogger.error(TAG, "checkVersion: 版本号不能为空")
                return null
            }

            // 版本号格式校验：x.x.x.xxx
            val versionPattern = "^\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}$".toRegex()
            if (!version.matches(versionPattern)) {
                MPLogger.error(TAG, "checkVersion: 版本号格式错误，正确格式：x.x.x.xxx（如 0.1.4.213），当前版本：$version")
                return null
            }

            // 构建请求和参数
            val req = GlassesDeviceCheckversionGetReq()
            req.version = version

            // 发送请求
            val response = MRpcClient.asyncCall { rpc: ElAgent_glassesClient ->
                rpc.glassesDeviceCheckversionGet(req)
            }

            // 结果分支处理
            val result: otadate? = response
            val json = Gson()
            MPLogger.info(TAG, "checkVersion result = " + json.toJson(result))

            // Success needs success == true and code 200 together; success true with code 500
            // still takes the failure branch.
            if (result != null && result.success == true && result.code == 200) {
                // 成功分支
                val data = result.data
                MPLogger.info(TAG, "检查版本成功：bluetoothVersion=" + data?.bluetoothVersion +
                        ", ipcVersion=" + data?.ipcVersion)
                result
            } else {
                // 失败分支
                // 根据后端 code 定位失败原因
                val errorMsg = when (result?.code) {
                    400 -> "版本号格式错误"
                    401 -> "无效的API密钥"
                    403 -> "API密钥与租户不匹配"
                    500 -> "版本信息异常"
                    else -> "未知错误"
                }
                MPLogger.error(TAG, "检查版本失败：code=" + result?.code +
                        ", error=" + errorMsg)
                result
            }
        } catch (e: Exception) {
            MPLogger.error(TAG, "检查版本异常：" + e.message, e)
            null
        }
    }

    /**
     * 提取蓝牙模块下载信息
     *
     * @param result 检查版本响应对象
     * @return Triple<版本号, 下载链接, 文件大小(字节)>，如果无效则返回 null
     */
    fun getBluetoothDownloadInfo(result: otadate?): Triple<String, String, Long>? {
        if (!needBluetoothUpdate(result)) {
            return null
        }
        val data = result?.data
        val version = data?.bluetoothVersion ?: return null
        val downloadUrl = data?.bluetoothDownloadUrl ?: return null
        // A missing file size becomes 0 while a missing version returns null, so a size of 0 may
        // mean the server sent none.
        val fileSize = data?.bluetoothFileSize ?: 0L

        return Triple(version, downloadUrl, fileSize)
    }

    /**
     * 提取蓝牙模块更新描述
     *
     * @param result 检查版本响应对象
     * @return 更新描述列表，如果无效则返回 null
     */
    fun getBluetoothUpdateDesc(result: otadate?): List<String>? {
        if (!needBluetoothUpdate(result)) {
            return null
        }
        // The list can still be null after the check passes, since only the download URL is
        // required.
        return result?.data?.bluetoothUpdateDesc
    }

    /**
     * 提取 IPC 模块下载信息
     *
     * @param result 检查版本响应对象
     * @return Triple<版本号, 下载链接, 文件大小(字节)>，如果无效则返回 null
     */
    fun getIpcDownloadInfo(result: otadate?): Triple<String, String, Long>? {
        if (!needIpcUpdate(result)) {
            return null
        }
        val data = result?.data
        val version = data?.ipcVersion ?: return null
        val downloadUrl = data?.ipcDownloadUrl ?: return null
        val fileSize = data?.ipcFileSize ?: 0L

        return Triple(version, downloadUrl, fileSize)
    }

    /**
     * 提取 IPC 模块更新描述
     *
     * @param result 检查版本响应对象
     * @return 更新描述列表，如果无效则返回 null
     */
    fun getIpcUpdateDesc(result: otadate?): List<String>? {
        if (!needIpcUpdate(result)) {
            return null
        }
        return result?.data?.ipcUpdateDesc
    }

    /**
     * 判断是否需要更新蓝牙模块
     *
     * 条件：
     * - result.success == true
     * - result.code == 200
     * - result.data != null && result.data.bluetoothDownloadUrl != null
     *
     * @param result 检查版本响应对象
     * @return true=需要更新，false=不需要更新
     */
    fun needBluetoothUpdate(result: otadate?): Boolean {
        if (result == null) {
            return false
        }
        // success is compared with true, so a null success counts as a failure just like false.
        if (result.success != true || result.code != 200) {
            return false
        }
        val data = result.data
        // Only a non-null URL is required: an empty URL string still counts as an update, and no
        // version numbers are compared here.
        return data != null && data.bluetoothDownloadUrl != null
    }

    /**
     * 判断是否需要更新 IPC 模块
     *
     * 条件：
     * - result.success == true
     * - result.code == 200
     * - result.data != null && result.data.ipcDownloadUrl != null
     *
     * @param result 检查版本响应对象
     * @return true=需要更新，false=不需要更新
     */
    fun needIpcUpdate(result: otadate?): Boolean {
        if (result == null) {
            return false
        }
        if (result.success != true || result.code != 200) {
            return false
        }
        val data = result.data
        // This check is independent of the Bluetooth one, so a reply can need only an IPC update,
        // only a Bluetooth update, both, or neither.
        return data != null && data.ipcDownloadUrl != null
    }
}
