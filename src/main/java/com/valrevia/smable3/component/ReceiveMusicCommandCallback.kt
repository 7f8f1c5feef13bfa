/*
 * Holds a MusicCommand and passes it to the handler's onReceiveMusicCommand each time it is
 * invoked.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.MusicCommand

internal class ReceiveMusicCommandCallback(
    private val musicCommand: MusicCommand) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReceiveMusicCommand(musicCommand)
    }
}
