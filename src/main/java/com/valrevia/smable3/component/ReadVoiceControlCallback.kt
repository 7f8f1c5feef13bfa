/*
 * Passes the captured voice-control Int to onReadVoiceControl on the handler given to invoke.
 */
package com.valrevia.smable3.component

import kotlin.jvm.internal.Lambda

internal class ReadVoiceControlCallback(private val value: Int) : Lambda<Unit>(1), (BleHandleCallback) -> Unit {
    override fun invoke(p1: BleHandleCallback) {
        p1.onReadVoiceControl(value)
    }
}
