/*
 * Packs the camera's video settings: duration as a 2-byte little-endian value, then orientation,
 * on/off flag and resolution code as single bytes. Decode turns the resolution byte back into an
 * enum through VideoResolution.of.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable
import java.nio.ByteOrder

/**
 * The camera's video settings: longest video (s), orientation, on/off and resolution.
 */
data class BleSGCameraSet(var mMaxDuration: Int = 0, var mOrientation: Int = 0, var mEnabled: Int = 0,
    var mResolution: BleIPCSupport.VideoResolution = BleIPCSupport.VideoResolution.VR_200WP30) : BleWritable() {

    override val mLengthToWrite: Int
        get() = 8

    override fun encode() {
        super.encode()
        writeInt16(mMaxDuration, ByteOrder.LITTLE_ENDIAN)
        writeInt8(mOrientation)
        writeInt8(mEnabled)
        writeInt8(mResolution.value)
    }

    override fun decode() {
        super.decode()
        // readUInt16 yields 0..65535, so durations above that cannot come back unchanged.
        mMaxDuration = readUInt16(ByteOrder.LITTLE_ENDIAN)
        mOrientation = readUInt8()
        mEnabled = readUInt8()
        // The byte is the enum's value, the same one encode writes from mResolution.value.
        mResolution = BleIPCSupport.VideoResolution.of(readUInt8())
    }
}
