/*
 * Holds a list of PpgSHSY records and passes the whole list to the callback's receive handler.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BlePpgSHSY

internal class PpgSHSYAction(private val raws: List<BlePpgSHSY>) :
    (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReceivePpgSHSY(raws)
    }
}
