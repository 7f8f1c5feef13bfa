package app.bits;

/** Number helpers of the bit buffer and the AVI headers. */
public final class Util {

    public static final byte[] EMPTY_BYTES = new byte[0];

    private Util() {
    }

    /** The int's 32 bits as a non-negative long: -1 gives 0xFFFFFFFFL. */
    public static long toUnsignedLong(int value) {
        return com.google.android.exoplayer2.util.Util.toUnsignedLong(value);
    }

    /** high as the upper and low as the lower 32 bits of one long. */
    public static long combineToLong(int high, int low) {
        return com.google.android.exoplayer2.util.Util.toLong(high, low);
    }

    /** timestamp * multiplier / divisor without overflowing in between. */
    public static long scaleTimestamp(long timestamp, long multiplier, long divisor) {
        return com.google.android.exoplayer2.util.Util.scaleLargeTimestamp(timestamp, multiplier, divisor);
    }
}
