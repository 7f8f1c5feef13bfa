/*
 * Turns a raw BLE payload into a log line in mContent, stamped with the phone's local time at
 * decode.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleReadable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class BleRealtimeLog(
    var mContent: String = ""
) : BleReadable() {

    override fun decode() {
        super.decode()

        val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS    ", Locale.getDefault())
        val timeStr = sdf.format(Date())
        // Payload bytes decode as UTF-8; with no payload the line ends in the word null.
        val str = mBytes?.let {
            timeStr + String(it)
        } ?: (timeStr + "null")
        mContent = str
    }

}
