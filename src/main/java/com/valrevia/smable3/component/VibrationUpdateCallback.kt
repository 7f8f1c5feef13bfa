/*
 * Keeps one vibration value and, when invoked with a callback, hands it to onVibrationUpdate.
 */
package com.valrevia.smable3.component

import kotlin.jvm.internal.Lambda

internal class VibrationUpdateCallback(private val value: Int) : Lambda<Unit>(1), (BleHandleCallback) -> Unit {
    override fun invoke(p1: BleHandleCallback) {
        p1.onVibrationUpdate(value)
    }
}
