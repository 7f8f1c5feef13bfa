/*
 * Keeps one vibration value and, when invoked with a callback, hands it to onVibrationUpdateV2.
 */
package com.valrevia.smable3.component

import kotlin.jvm.internal.Lambda

internal class VibrationUpdateV2Callback(private val value: Int) : Lambda<Unit>(1), (BleHandleCallback) -> Unit {
    override fun invoke(p1: BleHandleCallback) {
        p1.onVibrationUpdateV2(value)
    }
}
