/*
 * Holds a BleSGSet and, when invoked with a BleHandleCallback, forwards it unchanged to
 * onReadSGSet.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleSGSet

internal class ReadSGSetCallback(private val set: BleSGSet) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadSGSet(set)
    }
}
