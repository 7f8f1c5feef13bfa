/*
 * Captures a BleGestureWake and, on each invoke, hands it to the given handler's onReadGestureWake
 * method.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleGestureWake
import kotlin.jvm.internal.Lambda

internal class ReadGestureWakeCallback(private val gestureWake: BleGestureWake) : Lambda<Unit>(1), (BleHandleCallback) -> Unit {
    override fun invoke(p1: BleHandleCallback) {
        p1.onReadGestureWake(gestureWake)
    }
}
