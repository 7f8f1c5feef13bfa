package selection.track;

import com.google.android.exoplayer2.trackselection.h_2;

/**
 * Abstract only to prevent instances; every member is static.
 */
public abstract class TrackSelectionDispatcher {

  // Hooks invoked by BaseTrackSelection; they do nothing.

  public static void dispatchEnabled(h_2 selection) {}

  public static void dispatchPlayWhenReadyChanged(h_2 selection, boolean playWhenReady) {}

  public static void dispatchDisabled(h_2 selection) {}
}
