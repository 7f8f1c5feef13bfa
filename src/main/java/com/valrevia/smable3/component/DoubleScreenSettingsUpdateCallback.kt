/*
 * Holds a BleDoubleScreenSettings captured at construction and, when invoked with a
 * BleHandleCallback, forwards it to onDoubleScreenSettingsUpdate.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleDoubleScreenSettings

internal class DoubleScreenSettingsUpdateCallback(private val doubleScreen: BleDoubleScreenSettings) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onDoubleScreenSettingsUpdate(doubleScreen)
    }
}
