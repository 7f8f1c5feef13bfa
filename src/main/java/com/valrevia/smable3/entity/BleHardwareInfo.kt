/*
 * Parses a hardware list from a BLE payload of length-prefixed records, adding each record to
 * mDeviceTypeList as one BleHardwareDevice until a zero length byte ends the list.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleReadable

/**
 * 硬件物料清单
 */
data class BleHardwareInfo(
    var mDeviceTypeList: MutableList<BleHardwareDevice> = arrayListOf(),
) : BleReadable() {

    override fun decode() {
        super.decode()
        try {
            var count = readUInt8()
            if (count > 0) {
                do {
                    // The length byte counts the two single bytes read next, so only count - 2
                    // bytes remain for the record.
                    mDeviceTypeList.add(
                        BleHardwareDevice(
                            count,
                            readUInt8(),
                            readUInt8(),
                            readBytes(count - 2),
                        )
                    )

                    count = readUInt8()
                } while (count > 0)
            }
        } catch (e: Exception) {
            // A read failure stops parsing but keeps the records already added.
            e.printStackTrace()
        }
    }
}
