/*
 * Carries BleRespiratoryRate entries and hands them to onReadRespiratoryRate on the handler it is
 * invoked with.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleRespiratoryRate

internal class ReadRespiratoryRateCallback(private val rate: List<BleRespiratoryRate>) :
    (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) = it.onReadRespiratoryRate(rate)
}
