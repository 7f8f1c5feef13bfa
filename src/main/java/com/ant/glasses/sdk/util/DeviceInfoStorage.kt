/*
 * Persists one connected device as a JSON string under a single key in MPKVStorageUtil, so each
 * save overwrites the previous one. getDeviceInfo parses that string back into DeviceData, and
 * clearDeviceInfo deletes it. All three methods swallow exceptions and report failure as false or
 * null, so callers cannot tell a storage error from an absent entry.
 */
package com.ant.glasses.sdk.util

import android.content.Context
import com.ant.glasses.sdk.enums.DeviceType
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * 设备信息存储工具类
 * 用于存储和读取已连接设备的名称、地址、信号强度和设备类型
 */
class DeviceInfoStorage(private val context: Context) {

    companion object {
        /**
         * This one key is shared by save, get and clear, so only a single device record exists at
         * any time.
         */
        private const val KEY_DEVICE_INFO = "connected_device_info"
    }

    private val gson = Gson()

    /**
     * 设备信息数据类
     */
    data class DeviceData(
        @SerializedName("name") val name: String,
        @SerializedName("address") val address: String,
        @SerializedName("rssi") val rssi: Int,
        @SerializedName("deviceType") val deviceType: String // 存储DeviceType枚举的名称
    )

    /**
     * 保存设备信息
     * @param name 设备名称
     * @param address 设备地址
     * @param rssi 信号强度
     * @param deviceType 设备类型
     * @return true 表示保存成功，false 表示保存失败
     */
    fun saveDeviceInfo(name: String, address: String, rssi: Int, deviceType: DeviceType): Boolean {
        return try {
            val deviceData = DeviceData(
                name = name,
                address = address,
                rssi = rssi,
                deviceType = deviceType.name
            )

            // Passing DeviceData::class.java makes Gson serialize by that class, and the
            // SerializedName annotations fix the JSON field names.
            val jsonString = gson.toJson(deviceData, DeviceData::class.java)
            MPKVStorageUtil.putString(context, KEY_DEVICE_INFO, jsonString)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 获取设备信息
     * @return 设备信息对象，如果不存在则返回null
     */
    fun getDeviceInfo(): DeviceData? {
        return try {
            val jsonString = MPKVStorageUtil.getString(context, KEY_DEVICE_INFO)
            // A missing or empty stored value returns null without parsing. Malformed JSON makes
            // fromJson throw, and the catch below also turns that into null.
            if (jsonString.isNullOrEmpty()) {
                null
            } else {
                gson.fromJson(jsonString, DeviceData::class.java)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 清除设备信息
     * @return true 表示清除成功，false 表示清除失败
     */
    fun clearDeviceInfo(): Boolean {
        return try {
            MPKVStorageUtil.deleteKeyValue(context, KEY_DEVICE_INFO)
            true
        } catch (e: Exception) {
            false
        }
    }
}
