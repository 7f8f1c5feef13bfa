/*
 * Passes the captured temperature unit Int unchanged to the handler's onReadTemperatureUnit on
 * each invoke.
 */
package com.valrevia.smable3.component

import kotlin.jvm.internal.Lambda

internal class ReadTemperatureUnitCallback(private val value: Int) : Lambda<Unit>(1), (BleHandleCallback) -> Unit {
    override fun invoke(p1: BleHandleCallback) {
        p1.onReadTemperatureUnit(value)
    }
}
