/*
 * Carries a settings object given at construction and forwards it to onReadGirlCareSettings when
 * invoked.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleGirlCareSettings

internal class GirlCareSettingsReader(private val girlCareSettings: BleGirlCareSettings) : (BleHandleCallback) -> Unit {

    override fun invoke(callback: BleHandleCallback) = callback.onReadGirlCareSettings(girlCareSettings)
}
