package selection.track;

import com.google.android.exoplayer2.A0_2;
import com.google.android.exoplayer2.trackselection.h_2;

import java.util.Arrays;

import t3.u_2;

/**
 * Holds a fixed, non-empty set of tracks from one group, ordered by descending format h.
 * Subclasses pick the active position through a().
 */
public abstract class BaseTrackSelection implements h_2 {

    protected final u_2 trackGroup;

    protected final int length;

    protected final int[] tracks;

    private final int type;

    private final A0_2[] formats;

    private final long[] blacklistUntil;

    private int hashCode;

    public BaseTrackSelection(u_2 trackGroup, int... tracks) {
        this(trackGroup, tracks, 0);
    }

    public BaseTrackSelection(u_2 trackGroup, int[] tracks, int type) {
        H3.a_2.g(tracks.length > 0);
        this.type = type;
        this.trackGroup = H3.a_2.e(trackGroup);
        this.length = tracks.length;

        // Set the formats, sorted in descending order of their h value.
        formats = new A0_2[length];
        for (int i = 0; i < tracks.length; i++) {
            formats[i] = trackGroup.c(tracks[i]);
        }
        Arrays.sort(formats, (a, b) -> b.h - a.h);

        // Set the format indices in the same order.
        this.tracks = new int[length];
        // Indices are re-read from the sorted formats, so tracks[i] always matches formats[i] and
        // the caller's order is dropped. Example: tracks {2, 0} with format h values 100 and 300
        // become {0, 2}.
        for (int i = 0; i < length; i++) {
            this.tracks[i] = trackGroup.d(formats[i]);
        }

        blacklistUntil = new long[length];
    }

    @Override
    public void enable() {
        // Do nothing.
    }

    @Override
    public void disable() {
        // Do nothing.
    }

    @Override
    public final u_2 g() {
        return trackGroup;
    }

    @Override
    public final int length() {
        return tracks.length;
    }

    @Override
    public final int c(int indexInSelection) {
        return tracks[indexInSelection];
    }

    @Override
    public final int f(int indexOnTrack) {
        // Returns the first position holding indexOnTrack, or -1 when the track is not in this
        // selection.
        for (int i = 0; i < length; ++i) {
            if (tracks[i] == indexOnTrack) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final A0_2 b(int indexInSelection) {
        return formats[indexInSelection];
    }

    @Override
    public final A0_2 i() {
        return formats[a()];
    }

    @Override
    public void h(boolean playWhenReady) {
        TrackSelectionDispatcher.dispatchPlayWhenReadyChanged(this, playWhenReady);
    }

    @Override
    public void d(float playbackSpeed) {}

    @Override
    public void e() {
        TrackSelectionDispatcher.dispatchEnabled(this);
    }

    @Override
    public void j() {
        TrackSelectionDispatcher.dispatchDisabled(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        BaseTrackSelection other = (BaseTrackSelection) obj;
        // The group is compared by identity, which matches identityHashCode in hashCode.
        return trackGroup == other.trackGroup && Arrays.equals(tracks, other.tracks);
    }

    @Override
    public int hashCode() {
        // 0 also means "not computed yet", so a real hash of 0 is recomputed on each call.
        if (hashCode == 0) {
            int result = System.identityHashCode(trackGroup);
            result = 31 * result + Arrays.hashCode(tracks);
            hashCode = result;
        }
        return hashCode;
    }
}
