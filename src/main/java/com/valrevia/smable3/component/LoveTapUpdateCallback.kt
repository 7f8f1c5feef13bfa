/*
 * Holds a BleLoveTap and, when invoked with a BleHandleCallback, forwards it unchanged to
 * onLoveTapUpdate.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleLoveTap

internal class LoveTapUpdateCallback(private val bleLoveTap: BleLoveTap) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onLoveTapUpdate(bleLoveTap)
    }
}
