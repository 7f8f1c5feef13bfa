/*
 * Tests SimpleSubtitleDecoder through a minimal subclass whose subtitle for each input is a single
 * cue naming that input's time. The queue helper takes an input buffer, stamps its time and flags,
 * and hands it back, so the tests drive the decoder only through its buffer calls. The tests
 * expect three things: outputs stay held until setPositionUs passes them, they come out in time
 * order rather than queue order, and a second input dequeue with no queue in between throws
 * IllegalStateException.
 */
package subtitle.decoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.text.SubtitleInputBuffer;
import com.google.android.exoplayer2.text.SubtitleOutputBuffer;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimpleSubtitleDecoderTest {
    /** Each input becomes one cue holding the input's time. */
    private static final class TimeDecoder extends SimpleSubtitleDecoder {
        /**
         * Carries the time from decode to createSubtitle, so the t1000 and t2000 texts rely on
         * each decode being followed by its own createSubtitle.
         */
        private long lastTimeUs;

        @Override public String getName() { return "time"; }
        @Override protected void decode(SubtitleInputBuffer inputBuffer) { lastTimeUs = inputBuffer.timeUs; }
        @Override protected boolean isNewSubtitleDataAvailable() { return true; }
        @Override protected Subtitle createSubtitle() {
            // A time of 1000 gives the cue text "t1000", which the first test reads back.
            return new CueSubtitle(Collections.singletonList(new Cue.Builder().setText("t" + lastTimeUs).build()));
        }
    }

    private static void queue(TimeDecoder decoder, long timeUs, int flags) {
        SubtitleInputBuffer input = decoder.dequeueInputBuffer();
        input.timeUs = timeUs;
        input.setFlags(flags);
        decoder.queueInputBuffer(input);
    }

    @Test
    public void inputsComeOutInTimeOrderOncePlaybackReachesThem() {
        TimeDecoder decoder = new TimeDecoder();
        // Queued out of order: 2000 goes in before 1000.
        queue(decoder, 2000, 0);
        queue(decoder, 1000, 0);
        // No output yet, because no playback position has been set.
        assertNull(decoder.dequeueOutputBuffer());
        // 5000 is past both input times, so both outputs become available.
        decoder.setPositionUs(5000);
        SubtitleOutputBuffer first = decoder.dequeueOutputBuffer();
        assertEquals(1000, first.timeUs);
        assertEquals("t1000", first.getCues(1000).get(0).text.toString());
        // The cue starts at the output's time: 1000 shows it, one microsecond earlier shows
        // nothing.
        assertTrue(first.getCues(999).isEmpty());
        SubtitleOutputBuffer second = decoder.dequeueOutputBuffer();
        assertEquals(2000, second.timeUs);
        // both output buffers are out: nothing more until one is released
        queue(decoder, 3000, C.BUFFER_FLAG_END_OF_STREAM);
        assertNull(decoder.dequeueOutputBuffer());
        first.release();
        // Releasing the first buffer frees room, so the end-of-stream input now comes out.
        assertTrue(decoder.dequeueOutputBuffer().isEndOfStream());
    }

    @Test(expected = IllegalStateException.class)
    public void onlyOneInputAtATime() {
        TimeDecoder decoder = new TimeDecoder();
        decoder.dequeueInputBuffer();
        // The first input buffer was never queued back.
        decoder.dequeueInputBuffer();
    }
}
