package app.avi;

import bits.BitReader;

/**
 * Holds data parsed from the AVI main header.
 */
/* package */ final class AviMainHeader implements AviChunk {

  public final int microSecPerFrame;
  public final int flags;
  public final int totalFrames;
  public final int streams;

  private AviMainHeader(
      int microSecPerFrame, int flags, int totalFrames, int streams) {
    this.microSecPerFrame = microSecPerFrame;
    this.flags = flags;
    this.totalFrames = totalFrames;
    this.streams = streams;
  }

  /**
   * Parses an {@code AviMainHeader}.
   */
  public static AviMainHeader parse(BitReader bitReader) {
    // Consumes 40 bytes in a fixed order. Each skip keeps the following reads aligned with their
    // fields.
    int microSecPerFrame = bitReader.readInt();

    bitReader.skip(8);

    int flags = bitReader.readInt();
    int totalFrames = bitReader.readInt();
    bitReader.skip(4);
    int streams = bitReader.readInt();

    bitReader.skip(12);

    return new AviMainHeader(microSecPerFrame, flags, totalFrames, streams);
  }

  public boolean isInterleaved() {
    // Tests bit 0x100 of the header flags.
    return (flags & 0x100) == 0x100;
  }

  @Override
  public int getType() {
    return 1751742049; // 'avih'
  }
}
