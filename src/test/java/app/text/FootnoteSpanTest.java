/*
 * Tests how footnote references become the text a TextView shows: one "index. title" line per
 * reference, kept whole when the width allows, with the shown line also stored on each item.
 */
package app.text;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import reference.ReferenceItem;

@RunWith(RobolectricTestRunner.class)
public class FootnoteSpanTest {
    /**
     * Builds a reference with only index and title set; its other fields keep their defaults.
     */
    private static ReferenceItem ref(String index, String title) {
        ReferenceItem item = new ReferenceItem();
        item.index = index;
        item.title = title;
        return item;
    }

    @Test
    public void referencesAreListedOnePerLineAndTheShownTextIsKept() {
        TextView tv = new TextView(ApplicationProvider.getApplicationContext());
        ReferenceItem longOne = ref("2", "a title far too long to fit in the narrow width given here");
        // A width of 100000 leaves the titles whole; lines follow list order and are joined by a
        // newline with none trailing, so items 1 and 3 give two lines.
        String text = FootnoteSpan.ellipsizeItems(tv, 100000, Arrays.asList(ref("1", "Glasses"), ref("3", "B")));
        assertEquals("1. Glasses\n3. B", text);
        // onClick places each link by the text as shown, so the (possibly cut) line is kept
        String cut = FootnoteSpan.ellipsizeItems(tv, 20, Arrays.asList(longOne));
        assertEquals(longOne.displayText, cut);
    }
}
