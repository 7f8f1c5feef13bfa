/*
 * Passes a BleWatchFaceId to onReadWatchFaceId when invoked; its internal constructor means only
 * code in the same module can create one.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleWatchFaceId

class HandleReadWatchFaceId internal constructor(private val watchFaceId : BleWatchFaceId) : (BleHandleCallback) -> Unit {

    override fun invoke(it: BleHandleCallback) {
        it.onReadWatchFaceId(watchFaceId)
    }
}
