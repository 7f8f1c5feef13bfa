package com.valrevia.smable3.component

import kotlin.jvm.internal.Lambda

/**
 * Also targets onVibrationUpdateV2, behaving exactly like VibrationUpdateV2Callback for the same int.
 */
internal class VibrationUpdateV2AltCallback(private val value: Int) : Lambda<Unit>(1), (BleHandleCallback) -> Unit {
    override fun invoke(p1: BleHandleCallback) {
        p1.onVibrationUpdateV2(value)
    }
}
