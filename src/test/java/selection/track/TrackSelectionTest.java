/*
 * Checks the track selection classes against a three-format TrackGroup with peak bitrates 100, 300
 * and 200. An anonymous BaseTrackSelection subclass stubs the abstract members, so the tests
 * exercise only the base class's ordering, lookup, equality and exclusion. Further tests cover
 * SingleTrackSelection with its reason and data, TrackSelectionArray equality, and
 * TrackSelectionOverride round-tripping through a Bundle with a range check. The last test covers
 * equivalence of TrackSelectorResult.
 */
package selection.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.chunk.MediaChunk;
import com.google.android.exoplayer2.source.chunk.MediaChunkIterator;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackSelectionTest {
    private static Format format(String id, int bitrate) {
        return new Format.Builder().setId(id).setPeakBitrate(bitrate).build();
    }

    /**
     * Group indices are 0 for low (100), 1 for high (300) and 2 for mid (200).
     */
    private final TrackGroup group = new TrackGroup(format("low", 100), format("high", 300), format("mid", 200));

    private static BaseTrackSelection selection(TrackGroup group, int... tracks) {
        // Stubs the abstract members, leaving only the base class's behaviour under test.
        return new BaseTrackSelection(group, tracks) {
            @Override public int getSelectedIndex() { return 0; }
            @Override public int getSelectionReason() { return 0; }
            @Override public Object getSelectionData() { return null; }
            @Override public void updateSelectedTrack(long a, long b, long c, List<? extends MediaChunk> q, MediaChunkIterator[] i) {}
        };
    }

    @Test
    public void tracksAreOrderedByDescendingBitrate() {
        BaseTrackSelection s = selection(group, 0, 1, 2);
        // Selection index 0 is the highest bitrate, because the tracks are sorted descending to
        // high, mid, low.
        assertEquals(300, s.getSelectedFormat().bitrate);
        assertEquals(1, s.getSelectedIndexInTrackGroup());
        // Selection index 1 is mid, which is group index 2.
        assertEquals(2, s.getIndexInTrackGroup(1));
        // Group index 0, low, sits last, at selection index 2.
        assertEquals(2, s.indexOf(0));
        // A group track missing from the selection gives -1.
        assertEquals(-1, selection(group, 1).indexOf(0));
        // Equality does not depend on the order the tracks are given in, since both orders sort to
        // the same list.
        assertEquals(s, selection(group, 2, 1, 0));
        assertEquals(s.hashCode(), selection(group, 2, 1, 0).hashCode());
        assertNotEquals(s, selection(group, 0, 1));
    }

    @Test
    public void theLastTrackLeftIsNotExcluded() {
        BaseTrackSelection s = selection(group, 0, 1);
        // Excluding low succeeds because high remains available.
        assertTrue(s.excludeTrack(0, 60_000));
        assertTrue(s.isTrackExcluded(0, SystemClock.elapsedRealtime()));
        // High is the only track left, so excluding it is refused and it stays usable.
        assertFalse(s.excludeTrack(1, 60_000));
        assertFalse(s.isTrackExcluded(1, SystemClock.elapsedRealtime()));
    }

    @Test
    public void singleTrackSelection() {
        // The track is group index 2, mid, and the last two arguments come back as the selection
        // reason and data.
        SingleTrackSelection s = new SingleTrackSelection(group, 2, 0, 3, "why");
        assertEquals("mid", s.getSelectedFormat().id);
        assertEquals(3, s.getSelectionReason());
        assertEquals("why", s.getSelectionData());
        // Arrays compare equal although the reason and data differ, and the trailing null entry is
        // allowed.
        assertEquals(new TrackSelectionArray(s, null), new TrackSelectionArray(new SingleTrackSelection(group, 2), null));
        // Selections of different tracks make the arrays unequal.
        assertNotEquals(new TrackSelectionArray(s), new TrackSelectionArray(new SingleTrackSelection(group, 1)));
    }

    @Test
    public void overrideSurvivesABundle() {
        TrackSelectionOverride override = new TrackSelectionOverride(group, Arrays.asList(2, 0));
        // A two-track override reports 3, the size of its three-format group.
        assertEquals(3, override.getLength());
        TrackSelectionOverride back = TrackSelectionOverride.CREATOR.fromBundle(override.toBundle());
        assertEquals(override, back);
        // The bundle round trip keeps the tracks in the given order, 2 then 0.
        assertEquals(Arrays.asList(2, 0), back.tracks);
    }

    @Test(expected = IndexOutOfBoundsException.class)
    public void overrideRefusesATrackOutsideTheGroup() {
        // Index 3 is past the last of the group's three formats.
        new TrackSelectionOverride(group, 3);
    }

    @Test
    public void resultEquivalence() {
        SingleTrackSelection s = new SingleTrackSelection(group, 0);
        TrackSelectorResult a = new TrackSelectorResult(new com.google.android.exoplayer2.RendererConfiguration[] {null}, new SingleTrackSelection[] {s}, null);
        TrackSelectorResult b = new TrackSelectorResult(new com.google.android.exoplayer2.RendererConfiguration[] {null}, new SingleTrackSelection[] {s}, null);
        assertTrue(a.isEquivalent(b));
        // A null renderer configuration means the renderer counts as disabled.
        assertFalse(a.isRendererEnabled(0));
        // A result selecting a different track is not equivalent.
        assertFalse(a.isEquivalent(new TrackSelectorResult(new com.google.android.exoplayer2.RendererConfiguration[] {null},
                new SingleTrackSelection[] {new SingleTrackSelection(group, 1)}, null)));
    }
}
