/*
 * Round-trips bit fields through BitBuffer and checks long and string reads, the byte limit given
 * to the constructor, and the byte-alignment rule for byte positions.
 */
package app.bits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Robolectric: the long helpers go through ExoPlayer's Util, which reads android.os.Build. */
@RunWith(RobolectricTestRunner.class)
public class BitBufferTest {
    @Test
    public void bitsWrittenAreReadBack() {
        BitBuffer out = new BitBuffer(new byte[4]);
        out.writeBits(0b101, 3);
        out.writeBits(0x1FFF, 13);
        out.writeBits(0xAB, 8);
        // Reads the writer's backing array, so the 24 written bits come back in the order they
        // were written.
        BitBuffer in = new BitBuffer(out.buffer);
        assertEquals(0b101, in.readBits(3));
        // This is the top bit of the 13-bit 0x1FFF, which leaves the 12 bits 0xFFF; the fourth
        // byte was never written, so 8 of the 32 bits remain.
        assertTrue(in.readBoolean());
        assertEquals(0xFFF, in.readBits(12));
        assertEquals(0xAB, in.readBits(8));
        assertEquals(8, in.bitsLeft());
    }

    @Test
    public void longsAndStrings() {
        BitBuffer in = new BitBuffer(new byte[] {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 1, 0, 'h', 'i'});
        // Four 0xFF bytes read as the positive long 0xFFFFFFFF, with no sign extension.
        assertEquals(0xFFFFFFFFL, in.readLong(32));
        in.setBitPosition(0);
        // 48 bits from bit 0 take six bytes, FF FF FF FF 01 00; the position then sits at byte 6,
        // where the two-byte string starts.
        assertEquals(0xFFFFFFFF0100L, in.readLong(48));
        assertEquals("hi", in.readString(2, StandardCharsets.US_ASCII));
    }

    @Test
    public void readingPastTheLimitOrMidByteFails() {
        // A limit of 1 byte makes only 8 bits readable, although the array holds 2 bytes.
        BitBuffer in = new BitBuffer(new byte[] {1, 2}, 1);
        in.readBits(8);
        try {
            in.readBits(1);
            fail();
        } catch (IllegalStateException expected) {
        }
        BitBuffer mid = new BitBuffer(new byte[2]);
        mid.skipBit();
        try {
            // After one skipped bit the position is not on a byte boundary, so asking for a byte
            // position throws.
            mid.getBytePosition();
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
