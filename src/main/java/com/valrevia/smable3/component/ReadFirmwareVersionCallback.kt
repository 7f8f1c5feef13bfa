/*
 * Passes the captured firmware version String to the handler's onReadFirmwareVersion as it stands.
 */
package com.valrevia.smable3.component

import kotlin.jvm.internal.Lambda

internal class ReadFirmwareVersionCallback(private val version: String) : Lambda<Unit>(1), (BleHandleCallback) -> Unit {
    override fun invoke(p1: BleHandleCallback) {
        p1.onReadFirmwareVersion(version)
    }
}
