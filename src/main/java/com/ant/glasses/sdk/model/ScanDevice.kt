/*
 * Wraps one scan result; equality uses only the wrapped device, so duplicates differing in rssi or
 * name collapse in sets.
 */
package com.ant.glasses.sdk.model

import com.ant.glasses.sdk.enums.DeviceType
import com.brinomex.baseble.scanner.BleDevice

data class ScanDevice(
    val name: String,
    val address: String,
    val rssi: Int,
    var deviceType: DeviceType,
    @PublishedApi internal val device: BleDevice
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Null or another class fails here.
        if (javaClass != other?.javaClass) return false
        other as ScanDevice
        return device == other.device
    }

    /**
     * Hashes only device, matching equals.
     */
    override fun hashCode(): Int {
        return device.hashCode()
    }
}
