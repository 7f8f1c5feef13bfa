/*
 * Wraps a BleRri list and forwards it through onReadRri when invoked on a handler.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleRri

internal class ReadRriCallback(private val rris: List<BleRri>) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) = it.onReadRri(rris)
}
