/*
 * Writes the phone position as a fixed 12-byte little-endian record (longitude float, latitude
 * float, altitude 32-bit int), and decode reads the fields back in that same order.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable
import java.nio.ByteOrder

/**
 * The phone position the camera needs to tag photos: longitude, latitude (degrees) and altitude (m).
 */
data class BleAgpsPrerequisite(var mLongitude: Float = 0f, var mLatitude: Float = 0f, var mAltitude: Int = 0) : BleWritable() {

    /**
     * 4 + 4 + 4 bytes; keep this in step with encode if a field is added.
     */
    override val mLengthToWrite: Int
        get() = 12

    override fun encode() {
        super.encode()
        writeFloat(mLongitude, ByteOrder.LITTLE_ENDIAN)
        writeFloat(mLatitude, ByteOrder.LITTLE_ENDIAN)
        writeInt32(mAltitude, ByteOrder.LITTLE_ENDIAN)
    }

    override fun decode() {
        super.decode()
        mLongitude = readFloat(ByteOrder.LITTLE_ENDIAN)
        mLatitude = readFloat(ByteOrder.LITTLE_ENDIAN)
        mAltitude = readInt32(ByteOrder.LITTLE_ENDIAN)
    }
}
