/*
 * Forwards the captured GPS firmware version String unchanged to the handler's
 * onReadGpsFirmwareVersion when invoked.
 */
package com.valrevia.smable3.component

import kotlin.jvm.internal.Lambda

internal class ReadGpsFirmwareVersionCallback(private val version: String) : Lambda<Unit>(1), (BleHandleCallback) -> Unit {
    override fun invoke(p1: BleHandleCallback) {
        p1.onReadGpsFirmwareVersion(version)
    }
}
