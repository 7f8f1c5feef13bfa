/*
 * Handler action that reports the session as off through onSessionStateChange.
 */
package com.valrevia.smable3.component

internal object BaseBleConnectorSessionOff : (BleHandleCallback) -> Unit {
    override fun invoke(callback: BleHandleCallback) {
        callback.onSessionStateChange(false)
    }
}
