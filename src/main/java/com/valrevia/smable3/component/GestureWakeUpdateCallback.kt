/*
 * Wraps one captured BleGestureWake as a one-argument function, so a dispatcher can run it against
 * each BleHandleCallback it holds.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleGestureWake
import kotlin.jvm.internal.Lambda

/**
 * Reports changed gesture-wake settings through onGestureWakeUpdate, not onReadGestureWake.
 */
internal class GestureWakeUpdateCallback(private val gestureWake: BleGestureWake) : Lambda<Unit>(1), (BleHandleCallback) -> Unit {
    override fun invoke(p1: BleHandleCallback) {
        p1.onGestureWakeUpdate(gestureWake)
    }
}
