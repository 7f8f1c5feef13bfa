package app.bytes;

public abstract class ByteConversions {
    public static byte toByte(long value) {
        // Accepts only 0 to 255, because a negative value keeps its sign bits after the shift, so
        // -1 throws.
        if (value >> 8 == 0) {
            return (byte) value;
        }
        throw new IllegalArgumentException("Out of range: " + value);
    }

    public static int toUnsignedInt(byte b) {
        return b & 0xFF;
    }
}
