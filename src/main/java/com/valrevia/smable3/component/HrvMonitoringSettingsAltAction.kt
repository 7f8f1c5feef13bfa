package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleHrvMonitoringSettings

/**
 * Uses the same callback as HrvMonitoringSettingsAction and delivers the captured settings
 * unchanged.
 */
internal class HrvMonitoringSettingsAltAction(
    private val hrvMonitoringSettings: BleHrvMonitoringSettings
) :
    (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadHrvMonitoringSettings(hrvMonitoringSettings)
    }
}
