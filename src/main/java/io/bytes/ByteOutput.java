package io.bytes;

import java.io.DataOutput;

/**
 * Extends DataOutput with toByteArray and redeclares write and writeShort without throws
 * IOException, so callers of this type need not catch it.
 */
public interface ByteOutput extends DataOutput {
    /**
     * Writes the specified byte {@code b}. The byte to be written is the
     * eight low-order bits of the argument {@code b}. The 24 high-order bits
     * of {@code b} are ignored.
     *
     * @param b the {@code byte}.
     */
    @Override
    public void write(int b);


    /**
     * Writes {@code b.length} bytes from the specified byte array.
     * It should have exactly the same effect as the call
     * {@code write(b, 0, b.length)}.
     *
     * @param b the data.
     */
    @Override
    public void write(byte b[]);

    /**
     * Returns the written data as a byte array.
     *
     * @return converted byte array.
     */
    public byte[] toByteArray();

    /**
     * Writes a {@code short} to the underlying output stream as two
     * bytes, high byte first.
     *
     * @param v a {@code short} to be written.
     */
    @Override
    public void writeShort(int v);
}
