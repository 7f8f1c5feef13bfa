/*
 * Holds a BleSettingWatchPassword fixed at construction and passes that same object to
 * onReadWatchPassword each time it is invoked on a callback.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleSettingWatchPassword

class HandleReadWatchPassword(private val watchPassword: BleSettingWatchPassword) :
    (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadWatchPassword(watchPassword)
    }
}
