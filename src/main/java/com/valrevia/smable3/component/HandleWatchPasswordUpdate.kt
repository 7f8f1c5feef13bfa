/*
 * Holds a BleSettingWatchPassword fixed at construction and passes that same object to
 * onWatchPasswordUpdate each time it is invoked on a callback.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleSettingWatchPassword

class HandleWatchPasswordUpdate(private val watchPassword: BleSettingWatchPassword) :
    (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onWatchPasswordUpdate(watchPassword)
    }
}
