/*
 * Holds a BleAppAudioBookList and, when invoked with a BleHandleCallback, forwards it unchanged to
 * onReadFilePath.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleAppAudioBookList

internal class ReadFilePathCallback(
    private val audioBookList: BleAppAudioBookList
) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadFilePath(audioBookList)
    }
}
