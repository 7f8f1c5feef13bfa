/*
 * Wraps a BleBAC list and delivers it through onReadBAC when applied to a handler.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleBAC

internal class ReadBacCallback(private val bacs: List<BleBAC>) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) = it.onReadBAC(bacs)
}
