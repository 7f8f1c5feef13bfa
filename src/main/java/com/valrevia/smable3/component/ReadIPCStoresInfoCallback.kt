/*
 * Passes the captured BleIPCStoresInfo to onReadIPCStoresInfo, while IPCStoresInfoUpdateCallback
 * routes the same type to onIPCStoresInfoUpdate.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleIPCStoresInfo

internal class ReadIPCStoresInfoCallback(
    private val info: BleIPCStoresInfo) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadIPCStoresInfo(info)
    }
}
