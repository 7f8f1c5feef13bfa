/*
 * Wraps BleMatchRecord3 entries and passes them to onReadMatchRecord3, which is separate from the
 * BleMatchRecord2 path.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleMatchRecord3

internal class ReadMatchRecord3Callback(private val matchRecords: List<BleMatchRecord3>) :
    (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) = it.onReadMatchRecord3(matchRecords)
}
