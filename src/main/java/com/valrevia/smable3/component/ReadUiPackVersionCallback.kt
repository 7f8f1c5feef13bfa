/*
 * Forwards the captured UI pack version String to the handler's onReadUiPackVersion as it stands.
 */
package com.valrevia.smable3.component

import kotlin.jvm.internal.Lambda

internal class ReadUiPackVersionCallback(private val version: String) : Lambda<Unit>(1), (BleHandleCallback) -> Unit {
    override fun invoke(p1: BleHandleCallback) {
        p1.onReadUiPackVersion(version)
    }
}
