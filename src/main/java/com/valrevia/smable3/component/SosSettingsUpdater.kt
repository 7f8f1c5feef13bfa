/*
 * Holds a BleSOSSettings object and reports it through onSOSSettingsUpdate each time it is
 * invoked.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleSOSSettings

internal class SosSettingsUpdater(private val sosSettings: BleSOSSettings) : (BleHandleCallback) -> Unit {

    override fun invoke(callback: BleHandleCallback) = callback.onSOSSettingsUpdate(sosSettings)
}
