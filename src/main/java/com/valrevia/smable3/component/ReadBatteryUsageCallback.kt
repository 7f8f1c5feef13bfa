/*
 * Holds a BleBatteryUsage and delivers it to the handler's onReadBatteryUsage each time it is
 * invoked.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleBatteryUsage

internal class ReadBatteryUsageCallback(
    private val batteryUsage: BleBatteryUsage) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadBatteryUsage(batteryUsage)
    }
}
