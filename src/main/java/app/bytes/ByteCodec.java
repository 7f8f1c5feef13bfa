/*
 * Packs a long into eight bytes, most significant byte first.
 */
package app.bytes;

import java.util.Arrays;

public abstract class ByteCodec {
    private final static byte[] table = buildTable();

    /**
     * Builds a 128-entry ASCII lookup table: '0' to '9' map to 0 to 9, both letter cases map to 10
     * to 35, and every other slot holds -1.
     */
    private static byte[] buildTable() {
        byte[] digits = new byte[128];
        Arrays.fill(digits, (byte) -1);

        for(int i = 0; i <= 9; i++) {
            digits['0' + i] = (byte) i;
        }

        for(int i = 0; i < 26; i++) {
            byte b = (byte) (i + 0xA);
            digits['A' + i] = b;
            digits['a' + i] = b;
        }
        return digits;
    }

    public static byte[] toBytes(long value) {
        byte[] bytes = new byte[8];
        // Fills the array from the last index backward, taking the low byte on each pass, so
        // 0x0102 ends as six zero bytes followed by 0x01, 0x02.
        for(int i = 7; i >= 0; i--) {
            bytes[i] = (byte) (int) (0xFF & value);
            value >>= 8;
        }
        return bytes;
    }
}
