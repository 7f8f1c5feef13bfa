/*
 * Callback interface for retry events and for timeouts, each timeout passing a
 * ConnectionPriorityBase message.
 */
package com.valrevia.smable3.component

import app.connection.ConnectionPriorityBase

interface BleMessengerCallback {
    fun onRetry()
    fun onTimeout(message: ConnectionPriorityBase)
}
