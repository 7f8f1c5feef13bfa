/*
 * Builds the fixed 64-byte little-endian header that describes a watch face. It writes magic,
 * timestamp, size, crc, platform and counts, followed by 43 filler bytes. size and crc are the
 * only mutable fields.
 */
package com.valrevia.smable3.watchface

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class WatchFaceHeader(
    val magic: ByteArray = "WFB\u0000".toByteArray(),
    val timestamp: Long = System.currentTimeMillis(),
    var size: Int = 0,
    var crc: Int = 0,
    val platform: Int = WatchFaceEnumUtil.McuPlatform.JL707N.value,
    val elementCount: Int = 1,
    val resDescCount: Int = 1,
    val version: Int = 0,
    val feature: Int = 0,
    val type: Int = 0,
    val reversed: ByteArray = ByteArray(43),
) {
    fun toByteArray(): ByteArray {
        // The fields take 4+4+4+2+1+1+2+1+1+1 = 21 bytes, and the 43 filler bytes bring the total
        // to exactly 64.
        val buffer = ByteBuffer.allocate(64)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        buffer.put(magic.take(4).toByteArray())
        // Only the low 32 bits of the millisecond time are kept. Likewise, crc keeps 16 bits and
        // each single-byte field keeps 8.
        buffer.putInt(timestamp.toInt())
        buffer.putInt(size)
        buffer.putShort(crc.toShort())
        buffer.put(platform.toByte())
        buffer.put(elementCount.toByte())
        buffer.putShort(resDescCount.toShort())
        buffer.put(version.toByte())
        buffer.put(feature.toByte())
        buffer.put(type.toByte())
        buffer.put(reversed.take(43).toByteArray())
        return buffer.array()
    }

    override fun toString(): String {
        return "WatchFaceHeader{" +
                "size=" + size +
                ", crc=" + crc +
                "}" +
                ", elementCount=" + elementCount +
                ", resDescCount=" + resDescCount +
                "}"
    }
}
