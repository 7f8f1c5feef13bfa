package selection.track;

import androidx.annotation.Nullable;

import t3.u_2;

public final class SingleTrackSelection extends BaseTrackSelection {
  public SingleTrackSelection(u_2 trackGroup, int track) {
    this(trackGroup, track, /* type= */ 0);
  }

  public SingleTrackSelection(u_2 trackGroup, int track, int type) {
    // Defaults: type 0, reason 0, data null.
    this(trackGroup, track, type, /* reason= */ 0, /* data= */ null);
  }

  public SingleTrackSelection(
      u_2 trackGroup, int track, int type, int reason, @Nullable Object data) {
    // Passed as a one-element array, so length is 1 and the index 0 returned by a() is always in
    // range.
    super(trackGroup, new int[] {track}, type);
    this.reason = reason;
    this.data = data;
  }

  // Only one track is selected, so its index is always 0.
  @Override
  public int a() {
    return 0;
  }

  private final int reason;
  private final Object data;
}
