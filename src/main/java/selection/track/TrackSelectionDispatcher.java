/*
 * Static hooks that BaseTrackSelection calls on play-when-ready changes, discontinuities and
 * rebuffers; every body is empty, so these calls do nothing.
 */
package selection.track;

import com.google.android.exoplayer2.trackselection.ExoTrackSelection;

public abstract class TrackSelectionDispatcher {

  // Hooks invoked by BaseTrackSelection; they do nothing.

  public static void dispatchEnabled(ExoTrackSelection selection) {}

  public static void dispatchPlayWhenReadyChanged(ExoTrackSelection selection, boolean playWhenReady) {}

  public static void dispatchDisabled(ExoTrackSelection selection) {}
}
