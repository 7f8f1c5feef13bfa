/*
 * Passes the captured backlight Int to onReadBacklight, whereas BacklightUpdateCallback sends its
 * Int to onBacklightUpdate.
 */
package com.valrevia.smable3.component

import kotlin.jvm.internal.Lambda

internal class ReadBacklightCallback(private val value: Int) : Lambda<Unit>(1), (BleHandleCallback) -> Unit {
    override fun invoke(p1: BleHandleCallback) {
        p1.onReadBacklight(value)
    }
}
