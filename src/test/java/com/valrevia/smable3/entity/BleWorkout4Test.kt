/*
 * Builds a little-endian workout frame by hand, decodes it with BleWorkout4 and checks the derived
 * fields, then checks that two decodes of the same bytes give equal objects with equal hash codes.
 */
package com.valrevia.smable3.entity

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.ByteBuffer
import java.nio.ByteOrder

@RunWith(RobolectricTestRunner::class)
class BleWorkout4Test {
    // Header (start, duration ms, size, child count, mode), then type/len/value entries up to type 0.
    private fun frame(): ByteArray {
        val b = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN)
        // Start 1000, duration 3_600_500 ms, size 0, child count 1, mode 9; the decoder is
        // expected to give mDuration 3600, so the extra 500 ms is dropped.
        b.putInt(1000).putInt(3_600_500).putShort(0).put(1).put(9)
        fun entry(type: Int, len: Int) = b.putShort(type.toShort()).putShort(len.toShort())
        entry(13, 4).putInt(100)                       // BPM_COUNT
        entry(14, 4).putInt(14_530)                    // BPM_TOTAL
        entry(2, 3).put(byteArrayOf(7, 7, 7))          // ID: not decoded, skipped by len
        entry(9, 4).putInt(120_000)                    // PAUSED_DURATION, ms
        // Five shorts take the declared 10 bytes.
        entry(135, 10).apply { (1..5).forEach { putShort(it.toShort()) } } // BPM_ZONE_COUNT
        entry(102, 3).put(byteArrayOf(60, 62, 64))     // HR_PATH_POINTS
        b.putShort(0)
        // Trims the unused tail of the 128-byte buffer so decoding sees only written bytes.
        return b.array().copyOf(b.position())
    }

    private fun decode() = BleWorkout4().apply { mBytes = frame(); decode() }

    @Test
    fun decodesTypedEntriesOfAWorkoutFrame() {
        val w = decode()
        assertEquals(9, w.mMode)
        assertEquals(3600, w.mDuration)
        // 14_530 total over a count of 100 is 145.3, expected as 145.
        assertEquals(145, w.mAvgBpm)
        // The end is the 1000 start plus 3600 s of duration plus 120 s from the 120_000 ms paused
        // entry.
        assertEquals(1000 + 3600 + 120, w.mEnd)
        assertArrayEquals(intArrayOf(1, 2, 3, 4, 5), w.mBpmZoneCount)
        assertEquals(listOf(60, 62, 64), w.mHrPathPoints)

        val again = decode()
        assertEquals(w, again)
        assertEquals(w.hashCode(), again.hashCode())
        assertTrue(w.toString().contains("mAvgBpm=145"))
    }
}
