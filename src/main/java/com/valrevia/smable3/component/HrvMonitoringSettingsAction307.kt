package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleHrvMonitoringSettings

/**
 * Shares onReadHrvMonitoringSettings with HrvMonitoringSettingsAction308; the callback cannot tell
 * them apart.
 */
internal class HrvMonitoringSettingsAction307(
    private val hrvMonitoringSettings: BleHrvMonitoringSettings
) :
    (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadHrvMonitoringSettings(hrvMonitoringSettings)
    }
}
