/*
 * Wraps a varargs array of track selections with value equality: two instances are equal when
 * their arrays hold equal elements in the same order. The hash is computed once and cached.
 */
package selection.track;

import com.google.android.exoplayer2.trackselection.TrackSelection;

import java.util.Arrays;

public final class TrackSelectionArray {
  public final int length;
  private final TrackSelection[] trackSelections;

  // Lazily initialized hashcode.
  private int hashCode;

  /**
   * @param trackSelections The track selections held by this array.
   */
  public TrackSelectionArray(TrackSelection... trackSelections) {
    // The caller's array is stored as passed, not copied.
    this.trackSelections = trackSelections;
    this.length = trackSelections.length;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || TrackSelectionArray.class != obj.getClass()) {
      return false;
    }
    TrackSelectionArray other = (TrackSelectionArray) obj;
    return Arrays.equals(trackSelections, other.trackSelections);
  }

  @Override
  public int hashCode() {
    if (hashCode == 0) {
      // 527 plus the element-wise hash; Arrays.hashCode and Arrays.equals both accept null
      // elements.
      hashCode = 527 + Arrays.hashCode(trackSelections);
    }
    return hashCode;
  }
}
