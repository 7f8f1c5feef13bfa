/*
 * Checks the byte, short and long conversions, including the range checks on byte and short.
 */
package app.bytes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConversionsTest {
    @Test
    public void conversions() {
        // A long becomes eight big-endian bytes, and -1 becomes eight 0xFF bytes.
        assertArrayEquals(new byte[] {0, 0, 0, 0, 0, 0, 1, 2}, ByteCodec.toBytes(0x0102));
        assertArrayEquals(new byte[] {-1, -1, -1, -1, -1, -1, -1, -1}, ByteCodec.toBytes(-1));
        // 200 is accepted as an unsigned byte value and stored as 200 - 256 = -56; toUnsignedInt
        // maps it back to 200.
        assertEquals((byte) -56, ByteConversions.toByte(200));
        assertEquals(200, ByteConversions.toUnsignedInt((byte) -56));
        assertEquals(-32768, ShortConversions.toShort(-32768));
    }

    @Test(expected = IllegalArgumentException.class)
    public void byteOutOfRange() {
        // toByte takes unsigned values, so -1 is rejected.
        ByteConversions.toByte(-1);
    }

    @Test(expected = IllegalArgumentException.class)
    public void shortOutOfRange() {
        // Shorts use the signed range, whose low end -32768 passes; 40000 lies above its top.
        ShortConversions.toShort(40000);
    }
}
