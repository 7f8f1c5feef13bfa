package app.bits;

import java.nio.charset.Charset;

/**
 * Wraps an array of bytes, providing methods to read or write data as sequences of bits.
 */
public final class BitBuffer {

  /**
   * The buffer wrapped by this instance. May be updated by calling
   * {@link #setBuffer(byte[])} or {@link #setBuffer(byte[], int)}.
   */
  public byte[] buffer;

  private int limit;
  private int bitPos;
  private int bytePos;

  public BitBuffer() {
    buffer = Util.EMPTY_BYTES;
  }

  /**
   * @param buffer The buffer to wrap.
   */
  public BitBuffer(byte[] buffer) {
    this(buffer, buffer.length);
  }

  /**
   * @param buffer The buffer to wrap.
   * @param limit The limit of the buffer.
   */
  public BitBuffer(byte[] buffer, int limit) {
    this.buffer = buffer;
    this.limit = limit;
  }

  private void checkBounds() {
    Assertions.check(bytePos >= 0 && (bytePos < limit
        || (bytePos == limit && bitPos == 0)));
  }

  /**
   * Returns the number of bits remaining.
   */
  public int bitsLeft() {
    return (limit - bytePos) * 8 - bitPos;
  }

  /**
   * Moves the reading position to the next byte boundary if it is not currently at a boundary.
   */
  public void alignToByte() {
    if (bitPos == 0) {
      return;
    }
    bitPos = 0;
    bytePos++;
    checkBounds();
  }

  /**
   * Assuming the reading position is at a byte boundary, returns the current byte position in the
   * buffer. Calling this method is invalid if the reading position is mid-byte.
   * @return The current byte position in the buffer.
   */
  public int getBytePosition() {
    Assertions.check(bitPos == 0);
    return bytePos;
  }

  /**
   * Returns the current bit reading position.
   */
  public int getBitPosition() {
    return bytePos * 8 + bitPos;
  }

  /**
   * Writes the lowest {@code numBits} bits of {@code value} at the current position.
   * @param value The bits to set.
   * @param numBits The number of bits to set.
   */
  public void writeBits(int value, int numBits) {
    if (numBits < 32) {
      value &= (1 << numBits) - 1;
    }
    int firstByteBits = Math.min(8 - bitPos, numBits);
    int firstByteRightPaddingSize = 8 - bitPos - firstByteBits;
    int firstByteBitmask = ((1 << firstByteBits) - 1) << firstByteRightPaddingSize;
    buffer[bytePos] &= ~firstByteBitmask; // Set all the bits in the mask to 0.
    int firstByteValue = value >>> (numBits - firstByteBits);
    firstByteValue <<= firstByteRightPaddingSize; // The bits in the correct position.
    buffer[bytePos] |= firstByteValue; // Put the bits in the data to 1.
    int i = bytePos + 1;
    int writtenBits = numBits - firstByteBits;
    for (; writtenBits > 8; i++) {
      buffer[i] = (byte) (value >>> (writtenBits - 8));
      writtenBits -= 8;
    }
    int lastByteMaskBits = 8 - writtenBits;
    buffer[i] &= (1 << lastByteMaskBits) - 1;
    int lastByteValue = value & ((1 << writtenBits) - 1);
    lastByteValue <<= lastByteMaskBits;
    buffer[i] |= lastByteValue;

    skipBits(numBits);
    checkBounds();
  }

  /**
   * Reads up to 32 bits.
   * @return An integer whose bits are the read data.
   */
  public int readBits(int bitsToRead) {
    if (bitsToRead == 0) {
      return 0;
    }

    int returnValue = 0;

    bitPos += bitsToRead;
    while (bitPos > 8) {
      bitPos -= 8;
      returnValue |= (buffer[bytePos++] & 0xFF) << bitPos;
    }
    returnValue |= (buffer[bytePos] & 0xFF) >> 8 - bitPos;
    // keep only the lowest bitsToRead bits
    returnValue &= 0xFFFFFFFF >>> (32 - bitsToRead);

    if (bitPos == 8) {
      bitPos = 0;
      bytePos++;
    }
    checkBounds();
    return returnValue;
  }

  /**
   * Reads exactly {@code length} bits into {@code bitBuffer}, starting at {@code offset}.
   *
   * @param bitBuffer Buffer to read bits into.
   * @param length Number of bits to read.
   */
  public void readPartialBytes(byte[] bitBuffer, int offset, int length) {
    int numBitBytes = length >> 3;
    int maxOffset = offset + numBitBytes;
    for (; offset < maxOffset; offset++) {
      bitBuffer[offset] = (byte) (buffer[bytePos++] << bitPos);
      // Fills the low bits from the next byte.
      bitBuffer[offset] |= (0xFF & buffer[bytePos]) >> 8 - bitPos;
    }
    int bitsMod8 = length & 7;
    if (bitsMod8 == 0) {
      return;
    }
    bitBuffer[maxOffset] &= 0xFF >> bitsMod8;
    if (bitPos + bitsMod8 > 8) {
      bitBuffer[maxOffset] |= (buffer[bytePos++] 
          & 0xFF) << bitPos;
      bitPos -= 8;
    }
    bitPos += bitsMod8;
    bitBuffer[maxOffset] |= (0xFF & buffer[bytePos]) >> 8 - bitPos << 8 - bitsMod8;
    if (bitPos == 8) {
      bitPos = 0;
      bytePos += 1;
    }
    checkBounds();
  }

  /**
   * Reads up to 64 bits.
   * @return A long, the bits of which are the read data.
   */
  public long readLong(int bitsToRead) {
    if (bitsToRead <= 32) {
      return Util.toUnsignedLong(readBits(bitsToRead));
    } else {
      return Util.combineToLong(readBits(bitsToRead - 32), readBits(32));
    }
  }

  /**
   * Reads the next {@code length} bytes into {@code data} at {@code offset}. If the reading
   * position is between byte boundaries, behavior is undefined.
   * @param data The array into which the bytes should be read.
   * @param offset The offset in data at which the bytes should be written.
   * @param length The number of bytes to read.
   */
  public void readBytes(byte[] data, int offset, int length) {
    Assertions.check(bitPos == 0);
    System.arraycopy(buffer, bytePos, data, offset, length);
    bytePos += length;
    checkBounds();
  }

  /**
   * Reads the next {@code length} bytes as a {@link String} in the given charset. If the reading
   * position is between byte boundaries, behavior is undefined.
   * @param length The number of bytes to read.
   * @return The String encoded by the bytes.
   */
  public String readString(int length, Charset charset) {
    byte[] bytes = new byte[length];
    readBytes(bytes, 0, length);
    return new String(bytes, charset);
  }

  /**
   * Resets the buffer to the one contained in {@code bufferSource} and sets the bit position to the
   * byte position reported by {@code bufferSource}.
   *
   * @param bufferSource Source of the new data.
   */
  public void setBufferFrom(BufferSource bufferSource) {
    setBuffer(bufferSource.getData(), bufferSource.getLimit());
    setBitPosition(bufferSource.getByteLength() * 8);
  }

  /**
   * Resets the buffer to {@code data}.
   * @param buffer The new buffer.
   */
  public void setBuffer(byte[] buffer) {
    setBuffer(buffer, buffer.length);
  }

  /**
   * Resets the buffer to {@code buffer}.
   * @param buffer The new buffer.
   * @param limit The limit within the new buffer.
   */
  public void setBuffer(byte[] buffer, int limit) {
    this.buffer = buffer;
    this.bytePos = 0;
    this.bitPos = 0;
    this.limit = limit;
  }

  /**
   * Sets the bit position.
   * @param bitPosition The new bit position.
   */
  public void setBitPosition(int bitPosition) {
    bytePos = bitPosition / 8;
    bitPos = bitPosition - (bytePos * 8);
    checkBounds();
  }

  /**
   * Skips 1 bit.
   */
  public void skipBit() {
    if (++bitPos == 8) {
      bitPos = 0;
      bytePos++;
    }
    checkBounds();
  }

  /**
   * Skips the specified number of bits.
   * @param numBits The number of bits to skip.
   */
  public void skipBits(int numBits) {
    int wholeByteCount = numBits / 8;
    bytePos += wholeByteCount;
    bitPos += numBits - wholeByteCount * 8;
    if (bitPos > 7) {
      bytePos++;
      bitPos -= 8;
    }
    checkBounds();
  }

  /**
   * Skips the specified number of bytes.
   * @param numBytes The number of bytes to skip.
   */
  public void skipBytes(int numBytes) {
    Assertions.check(bitPos == 0);
    bytePos += numBytes;
    checkBounds();
  }

  public boolean readBoolean() {
    boolean returnValue = (buffer[bytePos] & (0x80 >> bitPos)) != 0;
    skipBit();
    return returnValue;
  }

}
