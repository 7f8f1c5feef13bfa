package selection.track;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;
import com.google.common.collect.ImmutableList;
import com.google.common.primitives.Ints;

import java.util.Collections;
import java.util.List;

public final class TrackSelectionOverride implements Bundleable {

  private static final String TRACK_GROUP_FIELD = Util.intToStringMaxRadix(0);
  private static final String TRACKS_FIELD = Util.intToStringMaxRadix(1);

  /** The {@link TrackGroup} to override. */
  public final TrackGroup trackGroup;

  /** The indices of the selected tracks in the track group. */
  public final ImmutableList<Integer> tracks;

  /**
   * Constructs an instance to override {@code trackGroup} to only select the single specified track.
   *
   * @param trackGroup The {@link TrackGroup} to override.
   * @param trackIndex The index of the single track to select for this {@link TrackGroup}.
   */
  public TrackSelectionOverride(TrackGroup trackGroup, int trackIndex) {
    this(trackGroup, ImmutableList.of(trackIndex));
  }

  /**
   * Constructs an instance to override {@code trackGroup} to have a specified list of {@code
   * tracks} selected.
   *
   * @param trackGroup The {@link TrackGroup} to override.
   * @param trackIndices The indices of tracks to select for this {@link TrackGroup}.
   */
  public TrackSelectionOverride(TrackGroup trackGroup, List<Integer> trackIndices) {
    // An empty list is accepted. Otherwise every index must lie in [0, trackGroup.length), or
    // IndexOutOfBoundsException is thrown. Duplicates are allowed.
    if (!trackIndices.isEmpty()
        && (Collections.min(trackIndices) < 0
            || Collections.max(trackIndices) >= trackGroup.length)) {
      throw new IndexOutOfBoundsException();
    }
    this.trackGroup = trackGroup;
    // Immutable copy that keeps order, so later changes to trackIndices do not reach this object.
    this.tracks = ImmutableList.copyOf(trackIndices);
  }

  public int getLength() {
    return trackGroup.length;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (other == null || TrackSelectionOverride.class != other.getClass()) {
      return false;
    }

    TrackSelectionOverride otherOverride = (TrackSelectionOverride) other;
    return this.trackGroup.equals(otherOverride.trackGroup) && this.tracks.equals(otherOverride.tracks);
  }

  @Override
  public int hashCode() {
    // Uses both fields compared in equals, so equal overrides hash alike.
    return trackGroup.hashCode() + 31 * tracks.hashCode();
  }

  /**
   * Decodes bundles written by toBundle.
   */
  public static final Bundleable.Creator<TrackSelectionOverride> CREATOR =
      bundle -> TrackSelectionOverride.fromBundle(bundle);

  @Override
  public Bundle toBundle() {
    Bundle bundle = new Bundle();
    bundle.putBundle(TRACK_GROUP_FIELD, trackGroup.toBundle());
    bundle.putIntArray(TRACKS_FIELD, Ints.toArray(tracks));
    return bundle;
  }

  private static TrackSelectionOverride fromBundle(Bundle bundle) {
    Bundle trackGroupBundle = Assertions.checkNotNull(bundle.getBundle(TRACK_GROUP_FIELD));
    TrackGroup trackGroup = TrackGroup.CREATOR.fromBundle(trackGroupBundle);
    int[] tracks = Assertions.checkNotNull(bundle.getIntArray(TRACKS_FIELD));
    // Goes through the validating constructor, so stored indices that are out of range for the
    // decoded group throw.
    return new TrackSelectionOverride(trackGroup, Ints.asList(tracks));
  }
}
