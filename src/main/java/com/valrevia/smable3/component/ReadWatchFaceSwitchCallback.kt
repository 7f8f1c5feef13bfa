/*
 * Forwards the captured Int to onReadWatchFaceSwitch, while UpdateWatchFaceSwitchCallback reports
 * a fixed true to onUpdateWatchFaceSwitch.
 */
package com.valrevia.smable3.component

import kotlin.jvm.internal.Lambda

internal class ReadWatchFaceSwitchCallback(private val value: Int) : Lambda<Unit>(1), (BleHandleCallback) -> Unit {
    override fun invoke(p1: BleHandleCallback) {
        p1.onReadWatchFaceSwitch(value)
    }
}
