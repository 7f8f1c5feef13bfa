package selection.track;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.util.Assertions;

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
   * @param bandwidthMeter A {@link BandwidthMeter} which can be used by the selector.
   */
  public void init(InvalidationListener listener, BandwidthMeter bandwidthMeter) {
    this.listener = listener;
    this.bandwidthMeter = bandwidthMeter;
  }

  public boolean needsRendererReset() {
    return false;
  }

  protected final BandwidthMeter getBandwidthMeter() {
    // bandwidthMeter is null before init and after release.
    return Assertions.checkStateNotNull(bandwidthMeter);
  }

  /**
   * Selects tracks for each {@link Renderer}.
   *
   * @param rendererCapabilities The {@link RendererCapabilities} of each renderer.
   * @param trackGroups The {@link TrackGroupArray} describing the media being played.
   * @param periodId The id of the timeline period being queried.
   * @param timeline The timeline holding the period being queried.
   * @return A {@link TrackSelectorResult} describing the selected tracks.
   * @throws ExoPlaybackException If an error occurs selecting tracks.
   */
  public abstract TrackSelectorResult selectTracks(
      RendererCapabilities[] rendererCapabilities,
      TrackGroupArray trackGroups,
      MediaSource.MediaPeriodId periodId,
      Timeline timeline)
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


  public TrackSelectionParameters getTrackSelectorParameters() {
    return TrackSelectionParameters.DEFAULT_WITHOUT_CONTEXT;
  }

  /**
   * Ignored by default. getTrackSelectorParameters keeps returning DEFAULT_WITHOUT_CONTEXT unless a subclass
   * overrides both.
   */
  public void setParameters(TrackSelectionParameters parameters) {}

  public void setAudioAttributes(AudioAttributes audioAttributes) {}

  /**
   * Returns null by default, so callers must handle having no listener.
   */
  public RendererCapabilities.Listener getCapabilitiesListener() {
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
  private BandwidthMeter bandwidthMeter;
}
