/*
 * Handles messenger events for a BaseBleConnector. A retry clears only the parser. A timeout first
 * drops any active stream, and then, for command messages only, reads the key and key flag from
 * the payload. It logs them and passes them to the connector's handlers.
 */
package com.valrevia.smable3.component

import app.connection.CommandMessage
import app.connection.ConnectionPriorityBase

import ble.util.BleLogger

import com.brinomex.baseble.data.getInt
import com.valrevia.smable3.BleKey
import com.valrevia.smable3.BleKeyFlag

class BaseBleConnectorMessengerCallback internal constructor(private val connector: BaseBleConnector) :
    BleMessengerCallback {
    override fun onRetry() {
        connector.mBleParser.reset()
    }

    override fun onTimeout(message: ConnectionPriorityBase) {
        // The messenger is reset only while a stream exists, and the stream is then cleared, so a
        // second timeout skips this step.
        if (null != connector.mBleStream) {
            connector.mBleMessenger.reset()
            connector.mBleStream = null
        }

        if (message is CommandMessage) {
            // Bytes 6..7 hold the key, byte 8 the key flag
            val key = BleKey.from(message.data.getInt(6, 2))
            val keyFlag = BleKeyFlag.from(message.data[8].toInt())

            val stringBuilder = StringBuilder()
            stringBuilder.append(connector.TAG)
            stringBuilder.append(" onCommandSendTimeout -> key=")
            stringBuilder.append(key)
            stringBuilder.append(", keyFlag=")
            stringBuilder.append(keyFlag)

            BleLogger.debug(stringBuilder.toString())
            // Non-command timeouts produce no log line and no handler call.
            connector.notifyHandlers { it.onCommandSendTimeout(key, keyFlag) }
        }
    }
}
