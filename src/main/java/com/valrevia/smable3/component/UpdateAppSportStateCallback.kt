/*
 * Holds a BleAppSportState and, when invoked with a BleHandleCallback, forwards that object
 * unchanged to onUpdateAppSportState.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleAppSportState

internal class UpdateAppSportStateCallback(private val appSportState: BleAppSportState) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onUpdateAppSportState(appSportState)
    }
}
