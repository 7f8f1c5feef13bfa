/*
 * Wraps BleMatchRecord2 entries and passes them to onReadMatchRecord2, which is separate from the
 * BleMatchRecord3 path.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleMatchRecord2

internal class ReadMatchRecord2Callback(private val matchRecords: List<BleMatchRecord2>) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) = it.onReadMatchRecord2(matchRecords)
}
