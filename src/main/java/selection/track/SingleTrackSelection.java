package selection.track;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.chunk.MediaChunk;
import com.google.android.exoplayer2.source.chunk.MediaChunkIterator;

import java.util.List;

public final class SingleTrackSelection extends BaseTrackSelection {
  public SingleTrackSelection(TrackGroup trackGroup, int track) {
    this(trackGroup, track, /* type= */ 0);
  }

  public SingleTrackSelection(TrackGroup trackGroup, int track, int type) {
    // Defaults: type 0, reason 0, data null.
    this(trackGroup, track, type, /* reason= */ 0, /* data= */ null);
  }

  public SingleTrackSelection(
      TrackGroup trackGroup, int track, int type, int reason, @Nullable Object data) {
    // Passed as a one-element array, so length is 1 and the index 0 returned by getSelectedIndex() is always in
    // range.
    super(trackGroup, new int[] {track}, type);
    this.reason = reason;
    this.data = data;
  }

  // Only one track is selected, so its index is always 0.
  @Override
  public int getSelectedIndex() {
    return 0;
  }

  @Override
  public int getSelectionReason() {
    return reason;
  }

  @Override
  @Nullable
  public Object getSelectionData() {
    return data;
  }

  // With one track there is nothing to switch to.
  @Override
  public void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs,
      List<? extends MediaChunk> queue, MediaChunkIterator[] mediaChunkIterators) {}

  private final int reason;
  private final Object data;
}
