/*
 * Opens the Bluetooth settings through BluetoothHelper; requireContext throws if the fragment is
 * detached when invoked.
 */
package com.melvonex.whilelife.fragment

import com.melvonex.whilelife.util.BluetoothHelper

/**
 * 打开蓝牙设置
 */
class OpenBluetoothSettingsAction(private val fragment: HomeConnectedFragment) : () -> Unit {
    override fun invoke() {
        val context = fragment.requireContext()
        BluetoothHelper.openBluetoothSettings(context)
    }
}
