/*
 * Captures a chat entity and delivers it to the callback's chat update handler on invocation.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleCPChat

internal class CPChatAction(private val cpChat: BleCPChat) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onCPChatUpdate(cpChat)
    }
}
