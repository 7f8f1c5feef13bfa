/*
 * Carries BlePhysicalPower entries and hands them to onReadDailyPower on the handler it receives.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BlePhysicalPower

internal class ReadDailyPowerCallback(private val dailyPower: List<BlePhysicalPower>) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) = it.onReadDailyPower(dailyPower)
}
