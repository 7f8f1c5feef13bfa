/*
 * Captures a BleBloodOxyGenSettings object, so that invoking this function delivers it to
 * onReadBloodOxyGenSettings.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleBloodOxyGenSettings

internal class BloodOxyGenSettingsReader(private val bloodOxyGenSettings: BleBloodOxyGenSettings) : (BleHandleCallback) -> Unit {

    override fun invoke(callback: BleHandleCallback) = callback.onReadBloodOxyGenSettings(bloodOxyGenSettings)
}
