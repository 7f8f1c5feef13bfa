/*
 * Stores one video call info object and forwards it unchanged to each callback it is invoked with.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleVideoCallInfo

internal class BleVideoCallInfoAction(private val info: BleVideoCallInfo) :
    (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onBleVideoCallInfo(info)
    }
}
