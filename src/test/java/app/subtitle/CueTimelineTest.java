/*
 * Tests how a cue timeline, built from parallel arrays of cues and their start times in
 * microseconds, answers lookups: which cues show at a time, the index of the next event after a
 * time, and the event time at an index.
 */
package app.subtitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer2.text.Cue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CueTimelineTest {
    @Test
    public void cuesByTime() {
        Cue hello = new Cue.Builder().setText("hello").build();
        // hello from 1s, cleared at 2s
        CueTimeline timeline = new CueTimeline(new Cue[] {hello, Cue.EMPTY}, new long[] {1_000_000, 2_000_000});
        // Before the first event at 1s no cue shows, at 1.5s hello shows, and from 2s the EMPTY
        // cue takes over, so 2.5s gives an empty list.
        assertTrue(timeline.getCues(500_000).isEmpty());
        assertEquals(hello, timeline.getCues(1_500_000).get(0));
        assertTrue(timeline.getCues(2_500_000).isEmpty());
        // The next event is the first one strictly after the given time: time 0 gives index 0,
        // exactly 1s gives index 1, and exactly 2s, the last event, gives -1.
        assertEquals(0, timeline.getNextEventTimeIndex(0));
        assertEquals(1, timeline.getNextEventTimeIndex(1_000_000));
        assertEquals(-1, timeline.getNextEventTimeIndex(2_000_000));
        assertEquals(2_000_000, timeline.getEventTime(1));
    }

    @Test(expected = IllegalArgumentException.class)
    public void eventTimeOutOfRange() {
        // With no events, index 0 is out of range and must throw IllegalArgumentException.
        new CueTimeline(new Cue[0], new long[0]).getEventTime(0);
    }
}
