/*
 * Wraps a BleEcg list and forwards it through onReadEcg when invoked on a handler.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleEcg

internal class ReadEcgCallback(private val ecgs: List<BleEcg>) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) = it.onReadEcg(ecgs)
}
