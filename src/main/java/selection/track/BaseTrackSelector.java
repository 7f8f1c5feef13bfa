package selection.track;

import F3.d_2;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.J1_2;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.trackselection.i_2;

import t3.w_2;

public abstract class BaseTrackSelector {

  public void release() {
    // After release, the notify methods do nothing until init sets a listener again.
    listener = null;
    bandwidthMeter = null;
  }

  /**
   * Sets the listener and the bandwidth meter used by the selector.
   *
   * @param listener An invalidation listener.
   * @param bandwidthMeter A {@link d_2} which can be used by the selector.
   */
  public void init(InvalidationListener listener, d_2 bandwidthMeter) {
    this.listener = listener;
    this.bandwidthMeter = bandwidthMeter;
  }

  public boolean needsRendererReset() {
    return false;
  }

  protected final d_2 getBandwidthMeter() {
    // bandwidthMeter is null before init and after release.
    return H3.a_2.i(bandwidthMeter);
  }

  /**
   * Selects tracks for each {@link Renderer}.
   *
   * @param rendererCapabilities The {@link RendererCapabilities} of each renderer.
   * @param trackGroups The {@link w_2} describing the media being played.
   * @param periodId The id of the timeline period being queried.
   * @param timeline The timeline holding the period being queried.
   * @return A {@link TrackSelectorResult} describing the selected tracks.
   * @throws ExoPlaybackException If an error occurs selecting tracks.
   */
  public abstract TrackSelectorResult selectTracks(
      RendererCapabilities[] rendererCapabilities,
      w_2 trackGroups,
      com.google.android.exoplayer2.source.o_2.b_2 periodId,
      J1_2 timeline)
      throws ExoPlaybackException;

  /**
   * Called when a selection is activated.
   *
   * @param info Information associated with the activated selection.
   */
  public abstract void onSelectionActivated(Object info);

  /** A listener notified by the track selector. */
  public interface InvalidationListener {
    void onRendererChanged(Renderer renderer);
    void onInvalidated();
  }


  public i_2 getTrackSelectorParameters() {
    return i_2.A;
  }

  /**
   * Ignored by default. getTrackSelectorParameters keeps returning i_2.A unless a subclass
   * overrides both.
   */
  public void setParameters(i_2 parameters) {}

  public void setAudioAttributes(com.google.android.exoplayer2.audio.a_2 audioAttributes) {}

  /**
   * Returns null by default, so callers must handle having no listener.
   */
  public RendererCapabilities.a_2 getCapabilitiesListener() {
    return null;
  }

  protected final void notifyInvalidated() {
    // The null check makes this a no-op before init or after release.
    if (listener != null) {
      listener.onInvalidated();
    }
  }

  protected final void notifyRendererReady(Renderer renderer) {
    if (listener != null) {
      listener.onRendererChanged(renderer);
    }
  }

  private InvalidationListener listener;
  private d_2 bandwidthMeter;
}
