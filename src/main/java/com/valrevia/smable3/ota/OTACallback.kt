package com.valrevia.smable3.ota

/**
 * Steps of a Bluetooth (MCU) OTA. [progress] runs from 0 to 1; [status] is one of OTAManager's
 * STATUS_ values.
 */
interface OTACallback {
    fun onStatusChanged(progress: Double, status: Int, msg: String)
}
