/*
 * Captures a backlight Int and passes it unchanged to the handler's onBacklightUpdate on each
 * invoke.
 */
package com.valrevia.smable3.component

import kotlin.jvm.internal.Lambda

internal class BacklightUpdateCallback(private val value: Int) : Lambda<Unit>(1), (BleHandleCallback) -> Unit {
    override fun invoke(p1: BleHandleCallback) {
        p1.onBacklightUpdate(value)
    }
}
