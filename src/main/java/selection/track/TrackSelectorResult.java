package selection.track;

import H3.T_2;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.O1_2;
import com.google.android.exoplayer2.trackselection.h_2;
import com.google.android.exoplayer2.y1_2;

public final class TrackSelectorResult {
	public final y1_2[] rendererConfigs;
	public final h_2[] selections;
	public final Object extra;
	public final int length;

	public final O1_2 info;

	@Deprecated
	public TrackSelectorResult(
			y1_2[] rendererConfigs, h_2[] selections, @Nullable Object extra) {
		this(rendererConfigs, selections, O1_2.b, extra);
	}

	public TrackSelectorResult(
			y1_2[] rendererConfigs, h_2[] selections, O1_2 info, @Nullable Object extra) {
		this.info = info;
		this.rendererConfigs = rendererConfigs;
		// Only selections is cloned, and only shallowly. rendererConfigs is kept as passed, and
		// length counts renderer configs.
		this.selections = selections.clone();
		this.extra = extra;
		length = rendererConfigs.length;
	}

	public boolean isEquivalent(TrackSelectorResult other) {
		// Only the selection counts are compared before the per-index checks.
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
		return T_2.c(rendererConfigs[i], other.rendererConfigs[i])
				&& T_2.c(selections[i], other.selections[i]);
	}

	/**
	 * A null config marks the renderer at this index as disabled.
	 */
	public boolean isRendererEnabled(int index) {
		return rendererConfigs[index] != null;
	}
}
