/*
 * Base for a selection over a fixed track group. The constructor reads each chosen track's format
 * from the group, sorts the formats, then rebuilds the index array from them so both arrays share
 * one order. Lookups by selection position, format or group index all go through these two arrays.
 * The active position comes from a subclass through getSelectedIndex, and per-track exclusion
 * deadlines live in a third array indexed the same way. Equality and the cached hash use the
 * group's identity and the sorted indices.
 */
package selection.track;

import android.os.SystemClock;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.chunk.MediaChunk;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.util.Assertions;

import java.util.Arrays;
import java.util.List;

/**
 * Holds a fixed, non-empty set of tracks from one group, ordered by descending format bitrate.
 * Subclasses pick the active position through getSelectedIndex().
 */
public abstract class BaseTrackSelection implements ExoTrackSelection {

    protected final TrackGroup trackGroup;

    protected final int length;

    protected final int[] tracks;

    private final int type;

    private final Format[] formats;

    private final long[] blacklistUntil;

    private int hashCode;

    public BaseTrackSelection(TrackGroup trackGroup, int... tracks) {
        this(trackGroup, tracks, 0);
    }

    public BaseTrackSelection(TrackGroup trackGroup, int[] tracks, int type) {
        // An empty array fails here with IllegalStateException before any field is set.
        Assertions.checkState(tracks.length > 0);
        this.type = type;
        this.trackGroup = Assertions.checkNotNull(trackGroup);
        this.length = tracks.length;

        // Set the formats, sorted in descending order of their bitrate.
        formats = new Format[length];
        for (int i = 0; i < tracks.length; i++) {
            formats[i] = trackGroup.getFormat(tracks[i]);
        }
        // Arrays.sort on objects is stable, so formats with equal bitrate keep the caller's
        // relative order.
        Arrays.sort(formats, (a, b) -> b.bitrate - a.bitrate);

        // Set the format indices in the same order.
        this.tracks = new int[length];
        // Indices are re-read from the sorted formats, so tracks[i] always matches formats[i] and
        // the caller's order is dropped. Example: tracks {2, 0} with format bitrates 100 and 300
        // become {0, 2}.
        for (int i = 0; i < length; i++) {
            this.tracks[i] = trackGroup.indexOf(formats[i]);
        }

        // Starts all zero, so no track counts as excluded while nowMs is positive.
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
    public final int getType() {
        return type;
    }

    @Override
    public final TrackGroup getTrackGroup() {
        return trackGroup;
    }

    @Override
    public final int length() {
        // Same value as the length field, since both come from the array size.
        return tracks.length;
    }

    @Override
    public final int getIndexInTrackGroup(int indexInSelection) {
        return tracks[indexInSelection];
    }

    @Override
    public final int indexOf(Format format) {
        for (int i = 0; i < length; i++) {
            // Compares references, not equals(): an equal but distinct Format object gives -1.
            if (formats[i] == format) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final int indexOf(int indexOnTrack) {
        for (int i = 0; i < length; ++i) {
            if (tracks[i] == indexOnTrack) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final Format getFormat(int indexInSelection) {
        return formats[indexInSelection];
    }

    @Override
    public final Format getSelectedFormat() {
        return formats[getSelectedIndex()];
    }

    @Override
    public final int getSelectedIndexInTrackGroup() {
        return tracks[getSelectedIndex()];
    }

    @Override
    public int evaluateQueueSize(long playbackPositionUs, List<? extends MediaChunk> queue) {
        return queue.size();
    }

    /**
     * Excludes the track until now + exclusionDurationMs, unless it is the only track not excluded.
     */
    @Override
    public boolean excludeTrack(int index, long exclusionDurationMs) {
        // Milliseconds since boot, so changes to the wall clock do not move exclusion deadlines.
        long nowMs = SystemClock.elapsedRealtime();
        for (int i = 0; i < length; i++) {
            if (i != index && !isTrackExcluded(i, nowMs)) {
                // Math.max keeps the later deadline. Example: excluded until 5000, then excluded
                // at nowMs 1000 for 2000 ms, the new value 3000 loses and 5000 stays.
                blacklistUntil[index] = Math.max(blacklistUntil[index], nowMs + exclusionDurationMs);
                return true;
            }
        }
        // Reached when every other track is excluded or the selection has one track; the deadline
        // of index is left unchanged.
        return false;
    }

    @Override
    public boolean isTrackExcluded(int index, long nowMs) {
        return blacklistUntil[index] > nowMs;
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady) {
        // TrackSelectionDispatcher's hooks have empty bodies, so this and the two callbacks below
        // have no effect.
        TrackSelectionDispatcher.dispatchPlayWhenReadyChanged(this, playWhenReady);
    }

    @Override
    public void onPlaybackSpeed(float playbackSpeed) {}

    @Override
    public void onDiscontinuity() {
        TrackSelectionDispatcher.dispatchEnabled(this);
    }

    @Override
    public void onRebuffer() {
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
        // trackGroup is compared by reference and tracks is already sorted, so two selections
        // built from the same indices in any order are equal if their classes match.
        return trackGroup == other.trackGroup && Arrays.equals(tracks, other.tracks);
    }

    @Override
    public int hashCode() {
        // 0 means not yet computed; a hash that truly comes out as 0 is simply recomputed on each
        // call.
        if (hashCode == 0) {
            // Identity hash matches the reference comparison of trackGroup in equals.
            int result = System.identityHashCode(trackGroup);
            result = 31 * result + Arrays.hashCode(tracks);
            hashCode = result;
        }
        return hashCode;
    }
}
