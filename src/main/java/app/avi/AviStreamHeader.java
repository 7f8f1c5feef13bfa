/*
 * Reads a fixed-layout stream header from a BitReader in one pass, keeping the stream type, flags,
 * scale, rate, length and suggested buffer size and skipping the bytes in between. The stored
 * values are then used to work out a duration and to map the stream type to a track type.
 */
package app.avi;

import bits.BitReader;
import app.bits.Util;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.Log;

/**
 * Represents a stream header chunk.
 */
/* package */ final class AviStreamHeader implements AviChunk {

  public final int streamType;
  public final int streamFlags;
  public final int scale;
  public final int rate;
  public final int length;
  public final int suggestedBufferSize;

  private AviStreamHeader(int streamType, int streamFlags, int scale, int rate,
      int length, int suggestedBufferSize) {
    this.streamType = streamType;
    this.streamFlags = streamFlags;
    this.scale = scale;
    this.rate = rate;
    this.length = length;
    this.suggestedBufferSize = suggestedBufferSize;
  }

  /**
   * Parses an {@link AviStreamHeader}.
   */
  public static AviStreamHeader parse(BitReader bitReader) {
    // Fields are read strictly in stream order, and each skip moves past bytes this class does not
    // keep, so reading another field means replacing part of a skip with a read of the same width.
    final int streamType = bitReader.readInt();
    bitReader.skip(12);

    final int streamFlags = bitReader.readInt();

    // Rate / scale gives the units used by length.
    final int scale = bitReader.readInt();
    final int rate = bitReader.readInt();

    bitReader.skip(4);
    final int length = bitReader.readInt();

    final int suggestedBufferSize = bitReader.readInt();

    bitReader.skip(8);

    return new AviStreamHeader(streamType, streamFlags, scale, rate, length, suggestedBufferSize);
  }

  public long toDurationUs() {
    // scale is multiplied by 1000000L, which widens it to long, so the factor passed to
    // Util.scaleTimestamp along with length and rate cannot overflow int.
    return Util.scaleTimestamp(length, scale * 1000000L, rate);
  }

  public int toTrackType() {
    // Only the three fourCC values below map to a known track type; any other value is logged in
    // hex and yields C.TRACK_TYPE_UNKNOWN, which callers must handle.
    switch (streamType) {
      case 1935963489: // 'auds'
        return C.TRACK_TYPE_AUDIO;
      case 1935960438: // 'vids'
        return C.TRACK_TYPE_VIDEO;
      case 1937012852: // 'txts'
        return C.TRACK_TYPE_TEXT;
      default:
        Log.i("AviStreamHeaderChunk", "Found unsupported streamType fourCC: "
            + Integer.toHexString(streamType));
        return C.TRACK_TYPE_UNKNOWN;
    }
  }

  @Override
  public int getType() {
    return 1752331379; // 'strh'
  }
}
