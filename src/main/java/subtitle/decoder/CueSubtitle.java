/*
 * A subtitle with one event at time 0: it shows no cues before time 0 and the stored list from
 * time 0 on.
 */
package subtitle.decoder;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.util.Assertions;

import java.util.Collections;
import java.util.List;

/**
 * A subtitle that contains a list of {@link Cue Cues} that are presented from time 0 on.
 */
final class CueSubtitle implements Subtitle {

    private final List<Cue> cues;

    public CueSubtitle(List<Cue> cues) {
        this.cues = cues;
    }

    @Override
    public int getEventTimeCount() {
        return 1;
    }

    @Override
    public long getEventTime(int index) {
        // Only index 0 is valid because there is exactly one event.
        Assertions.checkArgument(index == 0);
        return 0;
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        // A negative time has the event at index 0 still ahead; from time 0 on, no event remains,
        // so it returns -1.
        return timeUs < 0 ? 0 : -1;
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        // Returns the list given to the constructor, not a copy.
        return timeUs >= 0 ? cues : Collections.<Cue>emptyList();
    }
}
