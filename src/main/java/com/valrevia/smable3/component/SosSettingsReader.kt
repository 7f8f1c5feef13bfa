/*
 * Holds a BleSOSSettings object and passes it to onReadSOSSettings each time it is invoked.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleSOSSettings

internal class SosSettingsReader(private val sosSettings: BleSOSSettings) : (BleHandleCallback) -> Unit {

    override fun invoke(callback: BleHandleCallback) = callback.onReadSOSSettings(sosSettings)
}
