/*
 * Parses AVI main and stream headers from little-endian 32-bit ints and checks the fields read,
 * the derived duration and the stream-type mapping.
 */
package app.avi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bits.BitReader;

@RunWith(RobolectricTestRunner.class)
public class AviHeaderTest {
    /**
     * Packs each int as four little-endian bytes into a BitReader, so each value fills one 32-bit
     * field slot of the header in order.
     */
    private static BitReader ints(int... values) {
        ByteBuffer b = ByteBuffer.allocate(values.length * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (int v : values) b.putInt(v);
        return new BitReader(b.array());
    }

    @Test
    public void mainHeader() {
        // microSecPerFrame, 2 skipped, flags, totalFrames, 1 skipped, streams, 3 skipped
        AviMainHeader h = AviMainHeader.parse(ints(33333, 0, 0, 0x110, 300, 0, 2, 0, 0, 0));
        assertEquals(33333, h.microSecPerFrame);
        assertEquals(300, h.totalFrames);
        assertEquals(2, h.streams);
        // With flags 0x110 the main header reports itself as interleaved.
        assertTrue(h.isInterleaved());
        assertEquals(0x68697661, h.getType());
    }

    @Test
    public void streamHeader() {
        // 'vids', 3 skipped, flags, scale, rate, 1 skipped, length, buffer size, 2 skipped
        AviStreamHeader h = AviStreamHeader.parse(ints(0x73646976, 0, 0, 0, 0, 1, 30, 0, 300, 4096, 0, 0));
        assertEquals(2, h.toTrackType());
        // Duration is length times scale over rate, in microseconds: 300 frames at 30/1 per second
        // give 10 s, or 10,000,000 µs.
        assertEquals(10_000_000L, h.toDurationUs());
        assertEquals(4096, h.suggestedBufferSize);
        AviStreamHeader other = AviStreamHeader.parse(ints(0x12345678, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 0));
        // A stream whose first int is an unknown code such as 0x12345678 maps to track type -1.
        assertEquals(-1, other.toTrackType());
    }
}
