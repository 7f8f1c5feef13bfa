package app.subtitle;

import app.bits.Assertions;
import app.bits.Util;

import com.google.android.exoplayer2.text.Cue;

import java.util.Collections;
import java.util.List;

import app.text.Subtitle;

final class CueTimeline implements Subtitle {
    private final long[] timesUs;
    private final Cue[] cues;

    /**
     * Both arrays are kept by reference and read as parallel arrays, one time per cue.
     */
    public CueTimeline(Cue[] cues, long[] cueTimesUs) {
        this.cues = cues;
        this.timesUs = cueTimesUs;
    }

    @Override
    public int d() {
        return this.timesUs.length;
    }

    @Override
    public long c(int index) {
        Assertions.a(index >= 0);
        Assertions.a(index < this.timesUs.length);
        return this.timesUs[index];
    }

    @Override
    public int a(long timeUs) {
        int index = Util.e(this.timesUs, timeUs, false, false);

        // A result past the last time becomes -1.
        return index < this.timesUs.length ? index : -1;
    }

    @Override
    public List b(long timeUs) {
        int index = Util.i(this.timesUs, timeUs, true, false);
        if (index != -1) {
            Cue cue = this.cues[index];
            // A slot holding Cue.r yields an empty list instead of that cue.
            if (cue != Cue.r) {
                return Collections.singletonList(this.cues[index]);
            }
        }

        return Collections.emptyList();
    }
}
