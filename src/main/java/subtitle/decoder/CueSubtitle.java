package subtitle.decoder;

import com.google.android.exoplayer2.text.Cue;

import java.util.Collections;
import java.util.List;

import w3.h_2;

/**
 * A subtitle that contains a list of {@link Cue Cues} that are presented from time 0 on.
 */
final class CueSubtitle implements h_2 {

    private final List<Cue> cues;

    public CueSubtitle(List<Cue> cues) {
        this.cues = cues;
    }

    @Override
    public int d() {
        // There is a single event at time 0; the cues apply to every time from 0 on.
        return 1;
    }

    @Override
    public long c(int index) {
        H3.a_2.a(index == 0);
        return 0;
    }

    @Override
    public int a(long timeUs) {
        // Before time 0 the next event is index 0; from 0 on there is none (-1).
        return timeUs < 0 ? 0 : -1;
    }

    @Override
    public List<Cue> b(long timeUs) {
        return timeUs >= 0 ? cues : Collections.<Cue>emptyList();
    }
}
