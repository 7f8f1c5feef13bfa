/*
 * Implements ExoPlayer's Subtitle over two parallel arrays: cues[i] is the single cue in effect
 * from timesUs[i] until the next event time. Both lookups use binary search, so timesUs must be
 * sorted ascending, and cues must be at least as long as timesUs. The arrays are stored as passed,
 * not copied.
 */
package app.subtitle;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.util.Collections;
import java.util.List;

final class CueTimeline implements Subtitle {
    private final long[] timesUs;
    private final Cue[] cues;

    public CueTimeline(Cue[] cues, long[] cueTimesUs) {
        this.cues = cues;
        this.timesUs = cueTimesUs;
    }

    @Override
    public int getEventTimeCount() {
        return this.timesUs.length;
    }

    @Override
    public long getEventTime(int index) {
        // Valid indices run from 0 to length minus one.
        Assertions.checkArgument(index >= 0);
        Assertions.checkArgument(index < this.timesUs.length);
        return this.timesUs[index];
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        // Finds the first time strictly greater than timeUs. With times {0, 1000, 2500}, timeUs
        // 1000 gives 2, and 3000 gives 3, which becomes -1.
        int index = Util.binarySearchCeil(this.timesUs, timeUs, false, false);

        return index < this.timesUs.length ? index : -1;
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        // Finds the last time at or before timeUs. With times {0, 1000, 2500}, timeUs 1200 gives
        // 1, and -5 gives -1, so the result is an empty list.
        int index = Util.binarySearchFloor(this.timesUs, timeUs, true, false);
        if (index != -1) {
            Cue cue = this.cues[index];
            // A slot holding Cue.EMPTY yields an empty list instead of that cue.
            if (cue != Cue.EMPTY) {
                return Collections.singletonList(this.cues[index]);
            }
        }

        return Collections.emptyList();
    }
}
