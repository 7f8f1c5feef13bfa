/*
 * Pairs one renderer configuration with one track selection per index, plus track info and an
 * opaque extra object. The selections array is cloned while rendererConfigs is kept as passed. A
 * null configuration at an index marks that renderer as disabled, and equivalence checks
 * configurations and selections index by index.
 */
package selection.track;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.RendererConfiguration;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.util.Util;

public final class TrackSelectorResult {
	public final RendererConfiguration[] rendererConfigs;
	public final ExoTrackSelection[] selections;
	public final Object extra;
	public final int length;

	public final Tracks info;

	@Deprecated
	public TrackSelectorResult(
			RendererConfiguration[] rendererConfigs, ExoTrackSelection[] selections, @Nullable Object extra) {
		// Fills info with Tracks.EMPTY.
		this(rendererConfigs, selections, Tracks.EMPTY, extra);
	}

	public TrackSelectorResult(
			RendererConfiguration[] rendererConfigs, ExoTrackSelection[] selections, Tracks info, @Nullable Object extra) {
		this.info = info;
		this.rendererConfigs = rendererConfigs;
		this.selections = selections.clone();
		this.extra = extra;
		// length counts renderer configurations, not selections.
		length = rendererConfigs.length;
	}

	public boolean isEquivalent(TrackSelectorResult other) {
		// Only selection counts are checked before the loop; info and extra never take part in
		// equivalence.
		if (other == null || other.selections.length != selections.length) {
			return false;
		}
		for (int i = 0; i < selections.length; i++) {
			if (!isEquivalentAt(other, i)) {
				return false;
			}
		}
		return true;
	}

	public boolean isEquivalentAt(TrackSelectorResult other, int i) {
		if (other == null) {
			return false;
		}
		// Util.areEqual treats two nulls as equal, so two disabled renderers with null selections
		// at i match.
		return Util.areEqual(rendererConfigs[i], other.rendererConfigs[i])
				&& Util.areEqual(selections[i], other.selections[i]);
	}

	public boolean isRendererEnabled(int index) {
		return rendererConfigs[index] != null;
	}
}
