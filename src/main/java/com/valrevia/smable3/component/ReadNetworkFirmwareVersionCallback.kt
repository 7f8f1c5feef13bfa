/*
 * Forwards the captured network firmware version String unchanged to the handler's
 * onReadNetworkFirmwareVersion when invoked.
 */
package com.valrevia.smable3.component

import kotlin.jvm.internal.Lambda

internal class ReadNetworkFirmwareVersionCallback(private val version: String) : Lambda<Unit>(1), (BleHandleCallback) -> Unit {
    override fun invoke(p1: BleHandleCallback) {
        p1.onReadNetworkFirmwareVersion(version)
    }
}
