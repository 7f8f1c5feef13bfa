/*
 * Forwards the captured key and flag to onCommandReply with a status of true, and is built as a
 * one-argument Lambda.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.BleKey
import com.valrevia.smable3.BleKeyFlag
import kotlin.jvm.internal.Lambda

internal class CommandReplyAlt3Callback(
    private val bleKey: BleKey,
    private val bleKeyFlag: BleKeyFlag
) : Lambda<Unit>(1), (BleHandleCallback) -> Unit {
    override fun invoke(p1: BleHandleCallback) {
        p1.onCommandReply(bleKey, bleKeyFlag, true)
    }
}
