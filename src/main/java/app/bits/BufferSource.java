package app.bits;

/** A byte buffer that a {@link BitBuffer} can be reset to. */
public interface BufferSource {

    byte[] getData();

    /** The number of valid bytes in {@link #getData()}. */
    int getLimit();

    /** The read position in bytes. */
    int getByteLength();
}
