package app.bytes;

public abstract class ShortConversions {
    public static short toShort(long value) {
        short truncated = (short) (int) value;
        // The narrowed value equals the input only for -32768 to 32767; for example, 40000 narrows
        // to -25536 and throws.
        if (truncated == value) {
            return truncated;
        }
        throw new IllegalArgumentException("Out of range: " + value);
    }
}
