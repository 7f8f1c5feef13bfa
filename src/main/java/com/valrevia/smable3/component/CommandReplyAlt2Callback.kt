/*
 * Reports a reply for the captured key and flag to onCommandReply, with the status argument fixed
 * at true, never false.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.BleKey
import com.valrevia.smable3.BleKeyFlag

internal class CommandReplyAlt2Callback(
    private val bleKey: BleKey,
    private val bleKeyFlag: BleKeyFlag) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onCommandReply(bleKey, bleKeyFlag, true)
    }
}
