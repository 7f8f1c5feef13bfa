/*
 * Holds a BleIPCStoresInfo and hands it to onIPCStoresInfoUpdate, not onReadIPCStoresInfo, when
 * invoked.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleIPCStoresInfo

internal class IPCStoresInfoUpdateCallback(
    private val info: BleIPCStoresInfo) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onIPCStoresInfoUpdate(info)
    }
}
