package com.ant.glasses.sdk.listener

import android.bluetooth.BluetoothDevice
import com.ant.glasses.sdk.enums.IPCState
import com.ant.glasses.sdk.model.FilePacket
import com.ant.glasses.sdk.model.IPCException
import com.ant.glasses.sdk.model.IPCStoresInfo
import com.ant.glasses.sdk.model.IPCWifiInfo
import com.ant.glasses.sdk.model.KeywordAwake
import com.ant.glasses.sdk.model.RecordPacket
import com.valrevia.smable3.entity.BleDeviceInfo
import com.valrevia.smable3.entity.BleIPCOTAState
import com.valrevia.smable3.entity.BleRecordControl

/**
 * 设备状态监听器
 */
interface DeviceListener {
    /**
     * 连接状态变化
     */
    fun onDeviceConnecting(status: Boolean) {

    }

    /**
     * 蓝牙连接成功
     */
    fun onConnected(device: BluetoothDevice) {}

    /**
     * 蓝牙断开连接
     */
    fun onDisconnected() {}

    /**
     * 设备硬件连续变化
     */
    fun onSGSetChanged(set: Any?) {}

    /**
     * 会话连接状态变化
     * @param isConnected 是否已连接
     */
    fun onSessionStateChanged(isConnected: Boolean) {}

    /**
     * 设备创建通知
     * @param status 设备创建状态
     * @param deviceInfo 设备对象
     */
    fun onIdentityCreate(status: Boolean, deviceInfo: BleDeviceInfo?) {}

    /**
     * 设备删除通知
     * @param status 设备删除状态
     */
    fun onIdentityDelete(status: Boolean) {}

    /**
     * 按键删除设备
     * @param isDevice true:眼镜端删除, false:APP端删除
     */
    fun onIdentityDeleteByDevice(isDevice: Boolean) {}

    /**
     * 设备操作进度通知
     * @param state 状态
     */
    fun onDeviceOpUpdate(state: Int) {}

    /**
     * 眼镜测试状态
     * @param test 状态
     */
    fun onSGTestUpdate(test: Any?) {}

    /**
     * ota 文件升级返回状态
     * @param state 状态信息
     */
    fun onIPCOTAStateUpdate(state: BleIPCOTAState) {}

    /**
     * 佩戴方式更新
     * @param state 佩戴方式状态
     */
    fun onWearWayUpdate(state: Int) {}

    /**
     * 电量更新
     * @param power 电量百分比
     */
    fun onPowerChanged(power: Int) {}

    /**
     * 关键词更改
     * @param keyword 关健词唤醒状态
     */
    fun onKeywordAwakeChanged(keyword: KeywordAwake) {}

    /**
     * 固件版本变化
     * @param version 固件版本号
     */
    fun onFirmwareVersion(version: String) {}

    /**
     * 数据文件返回
     * @param filePacket 数据文件
     */
    fun onReceiveFilePacket(filePacket: FilePacket) {}

    /**
     * 录音数据包返回
     * @param recordPacket 录音数据包
     */
    fun onReceiveRecordPacket(recordPacket: RecordPacket) {}

    /**
     * IPC 模式变化
     * @param state IPC 模式状态
     */
    fun onIPCStateChanged(state: IPCState) {}

    /**
     * 录制控制变化
     * @param control 录制控制状态
     */
    fun onRecordControlChanged(control: BleRecordControl) {}

    /**
     * IPC 异常状态变化
     * @param exception IPC 异常状态
     */
    fun onIPCExceptionChanged(exception: IPCException) {}

    /**
     * IPC 存储信息更新
     * @param info IPC 存储信息
     */
    fun onIPCStoresInfoUpdate(info: IPCStoresInfo) {}

    /**
     * 存储信息变化
     * @param info 存储信息状态
     */
    fun onStorageInfoChanged(info: IPCStoresInfo) {}

    /**
     * IPC Wi-Fi 信息变化
     * @param info IPC Wi-Fi 信息
     */
    fun onIPCWifiInfoChanged(info: IPCWifiInfo) {}

    /**
     * IPC 版本信息读取
     * @param version IPC 版本号
     */
    fun onReadIPCVersion(version: String) {}

    /**
     * IPC 存储信息读取
     * @param info IPC 存储信息
     */
    fun onReadIPCStoresInfo(info: IPCStoresInfo) {}
}
