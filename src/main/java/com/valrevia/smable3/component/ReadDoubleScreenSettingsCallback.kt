/*
 * Holds a BleDoubleScreenSettings and, when invoked with a BleHandleCallback, forwards it
 * unchanged to onReadDoubleScreenSettings.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleDoubleScreenSettings

internal class ReadDoubleScreenSettingsCallback(private val doubleScreen: BleDoubleScreenSettings) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadDoubleScreenSettings(doubleScreen)
    }
}
