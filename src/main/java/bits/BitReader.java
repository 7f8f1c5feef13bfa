package bits;

/** Reads the little-endian fields of a RIFF (AVI) chunk body. */
public final class BitReader {

    private final byte[] data;
    private int position;

    public BitReader(byte[] data) {
        this.data = data;
    }

    /** Reads a 32-bit little-endian int. */
    public int readInt() {
        int value = (data[position] & 0xFF)
                | (data[position + 1] & 0xFF) << 8
                | (data[position + 2] & 0xFF) << 16
                | (data[position + 3] & 0xFF) << 24;
        position += 4;
        return value;
    }

    public void skip(int bytes) {
        position += bytes;
    }
}
