/*
 * Holds a BleSGKeySet and, when invoked with a BleHandleCallback, forwards it unchanged to
 * onReadSGKeySet.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleSGKeySet

internal class ReadSGKeySetCallback(private val set: BleSGKeySet) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadSGKeySet(set)
    }
}
