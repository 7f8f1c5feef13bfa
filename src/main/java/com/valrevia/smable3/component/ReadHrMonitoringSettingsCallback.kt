/*
 * Holds a BleHrMonitoringSettings captured at construction and, when invoked with a
 * BleHandleCallback, forwards it unchanged to onReadHrMonitoringSettings.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleHrMonitoringSettings

internal class ReadHrMonitoringSettingsCallback(private val hrMonitoringSettings: BleHrMonitoringSettings) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadHrMonitoringSettings(hrMonitoringSettings)
    }
}
