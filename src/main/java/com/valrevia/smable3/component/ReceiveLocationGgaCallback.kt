/*
 * Captures one BleLocationGga and hands it to onReceiveLocationGga, while
 * ReceiveLocationGsvCallback delivers a list of BleLocationGsv.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleLocationGga
import kotlin.jvm.internal.Lambda

internal class ReceiveLocationGgaCallback(private val locationGga: BleLocationGga) : Lambda<Unit>(1), (BleHandleCallback) -> Unit {
    override fun invoke(p1: BleHandleCallback) {
        p1.onReceiveLocationGga(locationGga)
    }
}
