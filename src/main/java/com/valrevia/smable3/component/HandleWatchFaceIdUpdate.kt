/*
 * A singleton with no state; every invocation calls onWatchFaceIdUpdate with the constant true.
 */
package com.valrevia.smable3.component

object HandleWatchFaceIdUpdate : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onWatchFaceIdUpdate(true)
    }
}
