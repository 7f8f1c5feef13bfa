/*
 * Handler action that passes false, -1, 0 and 0 to onStreamProgress.
 */
package com.valrevia.smable3.component

internal object BaseBleConnectorStreamReset : (BleHandleCallback) -> Unit {
    override fun invoke(callback: BleHandleCallback) {
        callback.onStreamProgress(false, -1, 0, 0)
    }
}
