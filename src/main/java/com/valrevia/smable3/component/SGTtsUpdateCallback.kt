/*
 * Holds a BleSGTts and, when invoked with a BleHandleCallback, forwards it unchanged to
 * onSGTtsUpdate.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleSGTts

internal class SGTtsUpdateCallback(private val tts: BleSGTts) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onSGTtsUpdate(tts)
    }
}
