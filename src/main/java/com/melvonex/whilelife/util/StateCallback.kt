package com.melvonex.whilelife.util

import android.bluetooth.BluetoothDevice

/**
 * 状态回调接口
 */
interface StateCallback {

    /** 蓝牙状态变化 */
    fun onBluetoothStateChanged(enabled: Boolean)

    /** 设备连接 */
    fun onDeviceConnected(device: BluetoothDevice)

    /** 设备断开连接 */
    fun onDeviceDisconnected(device: BluetoothDevice)

    /** 连接状态变化 */
    fun onConnectionStateChanged(device: BluetoothDevice, state: Int)
}
