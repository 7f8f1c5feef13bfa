/*
 * Handler action that calls onStreamProgress with false, -1, 0 and 0.
 */
package com.valrevia.smable3.component

internal object BaseBleConnectorMtkOta : (BleHandleCallback) -> Unit {
    override fun invoke(callback: BleHandleCallback) {
        callback.onStreamProgress(false, -1, 0, 0)
    }
}
