/*
 * Stores BleAvgHeartRate records and forwards them to onReadAvgHeartRate on the handler that
 * invokes it.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleAvgHeartRate

internal class ReadAvgHeartRateCallback(private val heartRates: List<BleAvgHeartRate>) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) = it.onReadAvgHeartRate(heartRates)
}
