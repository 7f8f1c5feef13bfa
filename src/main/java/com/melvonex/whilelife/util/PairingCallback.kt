package com.melvonex.whilelife.util

import android.bluetooth.BluetoothDevice

/**
 * 配对回调接口
 */
interface PairingCallback {

    /** 配对开始 */
    fun onPairingStarted(device: BluetoothDevice)

    /** 配对成功 */
    fun onDeviceBonded(device: BluetoothDevice)

    /** 配对失败 */
    fun onPairingFailed(device: BluetoothDevice, error: Int)

    /** 配对取消 */
    fun onDeviceUnbonded(device: BluetoothDevice)
}
