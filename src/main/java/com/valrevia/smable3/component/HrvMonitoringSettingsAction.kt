package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleHrvMonitoringSettings

/**
 * Shares onReadHrvMonitoringSettings with HrvMonitoringSettingsAltAction; the callback cannot tell
 * them apart.
 */
internal class HrvMonitoringSettingsAction(
    private val hrvMonitoringSettings: BleHrvMonitoringSettings
) :
    (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadHrvMonitoringSettings(hrvMonitoringSettings)
    }
}
