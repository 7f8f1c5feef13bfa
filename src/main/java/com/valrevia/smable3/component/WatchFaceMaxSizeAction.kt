/*
 * Stores a watch face maximum size entity and passes it to the callback's read handler each time
 * it is invoked.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleWatchFaceMaxSize

internal class WatchFaceMaxSizeAction(private val size: BleWatchFaceMaxSize) :
    (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadWatchFaceMaxSize(size)
    }
}
