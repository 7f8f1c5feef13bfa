/*
 * Forwards the captured IPC version String to the handler's onReadIPCVersion on each invoke.
 */
package com.valrevia.smable3.component

import kotlin.jvm.internal.Lambda

internal class ReadIPCVersionCallback(private val version: String) : Lambda<Unit>(1), (BleHandleCallback) -> Unit {
    override fun invoke(p1: BleHandleCallback) {
        p1.onReadIPCVersion(version)
    }
}
