/*
 * Checks that BleParser joins frames split across calls, drops its buffer on a bad length and
 * drops only the frame with a bad checksum; parser state carries over between calls, so @Before
 * resets it.
 */
package com.valrevia.smable3.component

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BleParserTest {
    /**
     * A single data frame with key 0x0201, flag 0x10 and the one-byte payload 80.
     */
    private val frame = BleParser.build(BleParser.TYPE_DATA, 0x0201, 0x10, byteArrayOf(80))

    @Before
    fun reset() = BleParser.reset()

    @Test
    fun framesSplitAcrossNotificationsAreJoined() {
        assertTrue(BleParser.parse(frame.copyOf(4)).isEmpty())
        // The rest of the first frame plus a whole second frame gives two complete frames.
        val frames = BleParser.parse(frame.copyOfRange(4, frame.size) + frame)
        assertEquals(2, frames.size)
        assertArrayEquals(byteArrayOf(80), BleParser.payload(frames[1]))
    }

    @Test
    fun badLengthDropsWhatIsBuffered() {
        // Bytes 2 and 3 are overwritten; the next clean frame parses alone, showing the bad bytes
        // were not left in the buffer.
        val bad = frame.copyOf().also { it[2] = 0; it[3] = 2 }
        assertTrue(BleParser.parse(bad).isEmpty())
        assertEquals(1, BleParser.parse(frame).size)
    }

    @Test
    fun badChecksumDropsTheFrameAlone() {
        // Only the altered copy is lost; the valid frame after it comes back byte for byte.
        val corrupt = frame.copyOf().also { it[9] = 81 }
        val frames = BleParser.parse(corrupt + frame)
        assertEquals(1, frames.size)
        assertArrayEquals(frame, frames[0])
    }
}
