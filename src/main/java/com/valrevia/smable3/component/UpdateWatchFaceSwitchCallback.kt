/*
 * A stateless singleton that calls onUpdateWatchFaceSwitch with true and carries no switch value
 * of its own.
 */
package com.valrevia.smable3.component

import kotlin.jvm.internal.Lambda

internal object UpdateWatchFaceSwitchCallback : Lambda<Unit>(1), (BleHandleCallback) -> Unit {
    override fun invoke(p1: BleHandleCallback) {
        p1.onUpdateWatchFaceSwitch(true)
    }
}
