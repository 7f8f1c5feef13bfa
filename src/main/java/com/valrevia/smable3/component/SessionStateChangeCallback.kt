/*
 * A stateless singleton that reports onSessionStateChange(true) and never passes false.
 */
package com.valrevia.smable3.component

internal object SessionStateChangeCallback : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onSessionStateChange(true)
    }
}
