/*
 * Decodes a device info record built from type-length-value items into the IC info, support, Wi-Fi
 * MAC, name, model and serial fields. The IC info and support items are handed to their own
 * BleReadable subclasses, which each decode only their own slice of bytes.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleReadable

data class BleIPCInfo(
    var mIPCICInfo: BleIPCICInfo = BleIPCICInfo(),
    var mIPCSupport: BleIPCSupport = BleIPCSupport(),
    var mWifiMac: String = "",
    var mIsvName: String = "",
    var mDeviceModel: String = "",
    var mDeviceSN: String = ""
) : BleReadable() {

    companion object {
        const val TYPE_IPC_IC_INFO = 0x01
        const val TYPE_SUPPORT = 0x02
        const val TYPE_WIFI_MAC = 0x03
        const val TYPE_ISV_NAME = 0x04
        const val TYPE_DEVICE_MODEL = 0x05
        const val TYPE_DEVICE_SN = 0x06
    }

    override fun decode() {
        super.decode()

        // Type-length-value items, read until a zero type
        var type = readUInt8().toInt()
        // The first type is read before the loop, so the body runs once even if that type is zero;
        // after that, a zero type byte ends the loop.
        do {
            val len: Int = readUInt8().toInt()
            when (type) {
                TYPE_IPC_IC_INFO -> {
                    mIPCICInfo = BleIPCICInfo::class.java.newInstance().apply { mBytes = this@BleIPCInfo.readBytes(len) }
                        .apply { decode() }
                }

                TYPE_SUPPORT -> {
                    mIPCSupport = BleIPCSupport::class.java.newInstance().apply { mBytes = this@BleIPCInfo.readBytes(len) }
                        .apply { decode() }
                }

                TYPE_WIFI_MAC -> {
                    // For example, the bytes 0x0A, 0x1B and 0xFF become "0A:1B:FF": upper-case
                    // two-digit hex joined by colons.
                    mWifiMac = readBytes(len).joinToString(separator = ":") { String.format("%02X", it) }
                }

                TYPE_ISV_NAME -> {
                    mIsvName = readString(len)
                }

                TYPE_DEVICE_MODEL -> {
                    mDeviceModel = readString(len)
                }

                TYPE_DEVICE_SN -> {
                    mDeviceSN = readString(len)
                }

                else -> {
                    // Unknown types still consume their length, so the next item starts at the
                    // right offset.
                    readBytes(len)
                }
            }
        } while (readUInt8().toInt().also { type = it } > 0)
    }
}
