/*
 * Passes the captured list of BleLocationGsv, which may be empty, to the handler's
 * onReceiveLocationGsv in a single call.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleLocationGsv
import kotlin.jvm.internal.Lambda

internal class ReceiveLocationGsvCallback(private val gsv: List<BleLocationGsv>) : Lambda<Unit>(1), (BleHandleCallback) -> Unit {
    override fun invoke(p1: BleHandleCallback) {
        p1.onReceiveLocationGsv(gsv)
    }
}
