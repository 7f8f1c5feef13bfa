/*
 * Carries the camera module's storage figures as five 8-byte little-endian values, 40 bytes in
 * all. Encode and decode walk the fields in the same order (total, free, photo, video, audio), so
 * that order is the wire layout and must not be changed on one side only.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable
import java.nio.ByteOrder

/**
 * The camera module's storage in bytes: total, free, and what photos, videos and audio take.
 */
data class BleIPCStoresInfo(
    var mTotalSize: Long = 0,
    var mFreeSize: Long = 0,
    var mPhotoSize: Long = 0,
    var mVideoSize: Long = 0,
    var mAudioSize: Long = 0
) : BleWritable() {

    /**
     * Five Long fields at 8 bytes each give 5 × 8 = 40.
     */
    override val mLengthToWrite: Int
        get() = 40

    override fun encode() {
        super.encode()
        listOf(mTotalSize, mFreeSize, mPhotoSize, mVideoSize, mAudioSize).forEach { writeLong(it, ByteOrder.LITTLE_ENDIAN) }
    }

    override fun decode() {
        super.decode()
        mTotalSize = readInt64(ByteOrder.LITTLE_ENDIAN)
        mFreeSize = readInt64(ByteOrder.LITTLE_ENDIAN)
        mPhotoSize = readInt64(ByteOrder.LITTLE_ENDIAN)
        mVideoSize = readInt64(ByteOrder.LITTLE_ENDIAN)
        mAudioSize = readInt64(ByteOrder.LITTLE_ENDIAN)
    }
}
